/*
 * Swedish message texts for the access SDK's log and error codes, kept as a key-to-text table that
 * the resource bundle machinery reads through getContents. The static helpers do not read this
 * table directly. They load the bundle under the base name once, cache it, and look up message ids
 * in whatever locale variant the JVM's default locale selects. This class is that variant only
 * when the Swedish locale wins that lookup. Callers get raw pattern strings, so any {0}
 * placeholder still has to be filled in by the caller.
 */
package oracle.security.am.asdk.resource;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

import oracle.core.ojdl.logging.MessageIdKeyResourceBundle;

/**
 * Each entry maps an OAMAGENT message id to a Swedish sentence. ListResourceBundle turns these
 * entries into a lookup table the first time a key is requested.
 */
public class LoggingResourceBundle_sv extends ListResourceBundle
implements MessageIdKeyResourceBundle
{

  /**
   * ResourceBundle.getBundle creates locale variants by reflection, so this public no-argument
   * constructor has to stay.
   */
  public LoggingResourceBundle_sv()
  {
  }

  /**
   * Holds the bundle after its first load, so later lookups skip the locale search. Because it is
   * static, one bundle serves every caller in the class loader.
   */
  private static ResourceBundle instance;

  /**
   * Returns the cached bundle and loads it on the first call only. The locale comes from the JVM
   * default at that moment, and later changes to the default locale do not reload it.
   */
  public static final ResourceBundle getBundle()
  {
    if (instance == null)
    {
      // The base name has no locale suffix, so the standard fallback chain picks the variant.
      // Under a Swedish default locale it picks this class, and otherwise it may pick another
      // variant or the base bundle.
      instance = ResourceBundle.getBundle("oracle.security.am.asdk.resource.LoggingResourceBundle");
    }
    return instance;
  }

  /**
   * Looks up msgId in the cached bundle. For example, get("OAMAGENT-02025") returns "Användare OK"
   * when the Swedish variant was loaded. An id missing from every bundle in the chain makes
   * getString throw MissingResourceException, and a null id makes it throw NullPointerException.
   */
  public static String get(String msgId)
  {
    return getBundle().getString(msgId);
  }

  /**
   * Same result as get, under another name; it adds no formatting or fallback.
   */
  public static String res(String msgId)
  {
    return get(msgId);
  }

  /**
   * Hands back the shared static array itself, not a copy. ListResourceBundle reads it to fill its
   * key map, so changing an entry after the first lookup does not change what lookups return.
   */
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Keys run from OAMAGENT-02001 to OAMAGENT-02088, one entry for each id. Texts containing {0}
   * are patterns for MessageFormat, such as the unprotected-resource message 02050, and they come
   * back unformatted from get. Entries 02006 and 02017 carry identical text. The row order has no
   * effect on lookups, because ListResourceBundle looks texts up by key.
   */
  static final Object[][] contents =
  {
    { "OAMAGENT-02001", "Det certifikat som används för inloggning är ogiltigt." },
    { "OAMAGENT-02002", "Diagnostiken utfördes inte " },
    { "OAMAGENT-02003", "Okänt klient-id" },
    { "OAMAGENT-02004", "Autentiseringsschemat för begärd resurs har ogiltigt konfigurerade parametrar." },
    { "OAMAGENT-02005", "Åtgärden är inte tillåten på den här servern." },
    { "OAMAGENT-02006", "#OLDTRANS:Ett insticksprogram för verifieringsschemat har nekat autentisering för identitetsuppgifterna." },
    { "OAMAGENT-02007", "I inloggningsuppgifterna saknas ett obligatoriskt certifikat." },
    { "OAMAGENT-02008", "Det finns ingen session på servern för angivet användar-id, {0}. " },
    { "OAMAGENT-02009", "Det finns ingen session på servern för angivet sessions-id, {0}." },
    { "OAMAGENT-02010", "Initiering av Oracle Access SDK utfördes inte. " },
    { "OAMAGENT-02011", "Användar-id:t som angavs är antingen null är tomt." },
    { "OAMAGENT-02012", "Session-id:t är antingen null eller tomt." },
    { "OAMAGENT-02013", "Sessionsdetaljer för angivet sessions-id är antingen null eller tomt. Det finns inga sessionsdetaljer att uppdatera." },
    { "OAMAGENT-02014", "Åtgärden stöds inte på den här servern." },
    { "OAMAGENT-02015", "Användaren har inte loggats in p.g.a. en ändring i lösenordskravet." },
    { "OAMAGENT-02016", "Det finns inget giltigt autentiseringsschema associerat med begärd resurs. " },
    { "OAMAGENT-02017", "#OLDTRANS:Ett insticksprogram för verifieringsschemat har nekat autentisering för identitetsuppgifterna." },
    { "OAMAGENT-02018", "Värden och porten från begärd resurs hittades inte i policydatabasen. Kontrollera att motsvarande katalogtjänst körs." },
    { "OAMAGENT-02019", "Användaren som begär åtkomst har inte autentiserat." },
    { "OAMAGENT-02020", "Fel på cachekonfigurationsparametrarna." },
    { "OAMAGENT-02021", "Åtkomstservern har returnerat ett allvarligt fel utan detaljerad information." },
    { "OAMAGENT-02022", "Ett autentiseringssteg saknas." },
    { "OAMAGENT-02023", "Kunde inte mappa begärd resurs till en policydomän i policydatabasen. Kontrollera att motsvarande katalogtjänst körs." },
    { "OAMAGENT-02024", "Resursen {0} är oskyddad, så det finns inget associerat autentiseringsschema." },
    { "OAMAGENT-02025", "Användare OK" },
    { "OAMAGENT-02026", "Ett insticksprogram för autentiseringsschemat har avbrutit bearbetningen av inloggningsuppgifterna." },
    { "OAMAGENT-02027", "Oracle AccessGate API är inte initierad." },
    { "OAMAGENT-02028", "Policyregeln som gäller för begärd resurs och funktion hittades inte i policydatabasen. Kontrollera att motsvarande katalogtjänst körs." },
    { "OAMAGENT-02029", "Lösenordet har redan upphört att gälla." },
    { "OAMAGENT-02030", "Insticksprogrammen som konfigurerats för autentiseringsschemat valde inte en användarprofil." },
    { "OAMAGENT-02031", "Ingen konfigurationsfil, ObAccessClient.xml." },
    { "OAMAGENT-02032", "Kunde inte ändra användarposten." },
    { "OAMAGENT-02033", "Sessionsigenkänningstecknet är antingen null eller ogiltigt." },
    { "OAMAGENT-02034", "Användare återkallad" },
    { "OAMAGENT-02035", "Okänt fel." },
    { "OAMAGENT-02036", "Inloggningsuppgifterna överensstämmer med fler än en användarprofil i identitetssystemet. Överensstämmelsen måste vara unik." },
    { "OAMAGENT-02037", "Autentiseringsschemat för policyregeln som gäller för begärd resurs och funktion hittades inte i policydatabasen. Kontrollera att motsvarande katalogtjänst körs." },
    { "OAMAGENT-02038", "I autentiseringsschemat saknas ett konfigurerat insticksprogram för autentisering." },
    { "OAMAGENT-02039", "Fel användarlösenord" },
    { "OAMAGENT-02040", "Användarens session har varit inaktiv för länge." },
    { "OAMAGENT-02041", "Null eller uteblivet objektnamn i getItem()-anropet." },
    { "OAMAGENT-02042", "I inloggningsuppgifterna saknas ett obligatoriskt lösenord." },
    { "OAMAGENT-02043", "Användarens session har upphört." },
    { "OAMAGENT-02044", "" },
    { "OAMAGENT-02045", "Begärd resurs är tom." },
    { "OAMAGENT-02046", "Användaren har låsts pga. för många inloggningsförsök." },
    { "OAMAGENT-02047", "OBACCESS_INSTALL_DIR inte inställd vid förväntad tidpunkt." },
    { "OAMAGENT-02048", "Cacheproblem." },
    { "OAMAGENT-02049", "Klient-id i konfigurationen är null eller tomt." },
    { "OAMAGENT-02050", "Resursen {0} är oskyddad." },
    { "OAMAGENT-02051", "Ingen användare" },
    { "OAMAGENT-02052", "Mer information krävs för ett behörighetsbeslut." },
    { "OAMAGENT-02053", "Det finns inget autentiseringsschema definierat för policyregeln eller -domänen som gäller för begärd resurs eller funktion." },
    { "OAMAGENT-02054", "AccessGate kan inte kontakta någon åtkomstserver." },
    { "OAMAGENT-02055", "AccessGate med id {0} kunde inte kommunicera med åtkomstservern. Mer information finns i loggfilen." },
    { "OAMAGENT-02056", "Autentiseringsschemat saknar den obligatoriska parametern i sitt insticksprogram validate_password." },
    { "OAMAGENT-02057", "Policydomänen i vilken den begärda resursen ingår, hittades inte i policydatabasen. Kontrollera att motsvarande katalogtjänst körs." },
    { "OAMAGENT-02058", "Autentiseringsschemat {0} har ett ogiltigt urvalsfilter i sitt insticksprogram för urvalsfilter." },
    { "OAMAGENT-02059", "Behöver parametrar för begäran för resursen {0} isProtected()-anropet." },
    { "OAMAGENT-02060", "Resursen har värdet null eller saknas. " },
    { "OAMAGENT-02061", "Användaren nekas åtkomst till resursen." },
    { "OAMAGENT-02062", "Ett undantag inträffade i åtkomstservern." },
    { "OAMAGENT-02063", "Kunde inte mappa inloggningsuppgifter till en användarprofil. Åtkomstservern kanske inte kan ansluta till användarkatalogen, eller så kanske autentiseringsschemat har en ogiltig obMappingFilter-parameter för sitt insticksprogram credential_mapping." },
    { "OAMAGENT-02064", "Användarens autentiseringsnivå är otillräcklig för en begärd resurs." },
    { "OAMAGENT-02065", "Värd/IP {0} som angavs är ogiltig." },
    { "OAMAGENT-02066", "Kunde inte läsa/skriva konfiguration i filen {0}." },
    { "OAMAGENT-02067", "Primär OAM-serverpost hittades inte." },
    { "OAMAGENT-02068", "{0} innehåller ogiltigt värde." },
    { "OAMAGENT-02069", "Konfigurationsfilen {0} finns inte." },
    { "OAMAGENT-02070", "Inget undantag." },
    { "OAMAGENT-02071", "Okänt undantag." },
    { "OAMAGENT-02072", "Kunde inte utföra åtgärden {0}." },
    { "OAMAGENT-02073", "Internt fel." },
    { "OAMAGENT-02074", "Objekten är inte associerade till samma AccessClient-instans." },
    { "OAMAGENT-02075", "Standard-AccessClient är redan initierad." },
    { "OAMAGENT-02076", "Klientkompabilitetsläget stöds inte." },
    { "OAMAGENT-02077", "Autentiseringsigenkänningstecknet är antingen null eller ogiltigt." },
    { "OAMAGENT-02078", "Autentiseringsigenkänningstecknet har upphört." },
    { "OAMAGENT-02079", "Användarsessionen har upphört." },
    { "OAMAGENT-02080", "Hittar inget sessions-id i serversvar." },
    { "OAMAGENT-02081", "Hittar ingen agentnyckelpost på grund av JPS-konfigurationsfel eller att plånboksfilen inte finns eller inte innehåller någon agentnyckel." },
    { "OAMAGENT-02082", "JPS-åtgärdsfel vid läsning av nyckel från plånbok" },
    { "OAMAGENT-02083", "Kontroll av målresurs har inte utförts." },
    { "OAMAGENT-02084", "Ogiltig användaridentitetsverifiering." },
    { "OAMAGENT-02085", "Kontroll av policy för utfärdande av igenkänningstecken har inte utförts." },
    { "OAMAGENT-02086", "Obligatorisk programladdningskonfiguration har inte angetts." },
    { "OAMAGENT-02087", "Ofullständig OAM-serverinformation har angetts {0}." },
    { "OAMAGENT-02088", "Certifikatdetaljer saknas." }
  };
}
