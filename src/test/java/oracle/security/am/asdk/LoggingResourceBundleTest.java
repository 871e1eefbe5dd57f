/*
 * Checks the logging message bundles. Under an English default, AccessLogger's bundle gives the
 * base text, and every id of the German, French and Swedish bundles also exists in the base
 * bundle. Each translated bundle's static get returns its own text once the default locale
 * matches. Each test sets the default locale first, and restoreLocale puts back the one captured
 * when the instance was built.
 */
package oracle.security.am.asdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Locale;
import java.util.Set;

import org.junit.After;
import org.junit.Test;

import oracle.security.am.asdk.impl.AccessLogger;
import oracle.security.am.asdk.resource.LoggingResourceBundle;
import oracle.security.am.asdk.resource.LoggingResourceBundle_de;
import oracle.security.am.asdk.resource.LoggingResourceBundle_fr;
import oracle.security.am.asdk.resource.LoggingResourceBundle_sv;

// Each translated bundle caches the bundle of its first getBundle() call: one test per class.
public class LoggingResourceBundleTest {

    private final Locale savedLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(savedLocale);
    }

    @Test
    public void accessLoggerLoadsTheEnglishBaseBundleWithEveryTranslatedId() {
        Locale.setDefault(Locale.ENGLISH);
        assertEquals("Operation {0} failed.",
                new AccessLogger("x").getResourceBundle().getString("OAMAGENT-02072"));

        Set<String> english = new LoggingResourceBundle().keySet();
        // containsAll checks the key sets one way only: a translation may lack ids but must add
        // none.
        assertTrue(english.containsAll(new LoggingResourceBundle_de().keySet()));
        assertTrue(english.containsAll(new LoggingResourceBundle_fr().keySet()));
        assertTrue(english.containsAll(new LoggingResourceBundle_sv().keySet()));
    }

    @Test
    public void germanTextsUnderGermanLocale() {
        Locale.setDefault(Locale.GERMAN);
        assertEquals("Konfigurationsdatei {0} ist nicht vorhanden.", LoggingResourceBundle_de.get("OAMAGENT-02069"));
    }

    @Test
    public void frenchTextsUnderFrenchLocale() {
        Locale.setDefault(Locale.FRENCH);
        // The doubled apostrophe is MessageFormat quoting and is compared as stored.
        assertEquals("Le fichier de configuration {0} n''existe pas.", LoggingResourceBundle_fr.get("OAMAGENT-02069"));
    }

    @Test
    public void swedishTextsUnderSwedishLocale() {
        Locale.setDefault(Locale.forLanguageTag("sv"));
        assertEquals("Konfigurationsfilen {0} finns inte.", LoggingResourceBundle_sv.get("OAMAGENT-02069"));
    }
}
