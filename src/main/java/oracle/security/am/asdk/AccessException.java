/*
 * Builds exception messages by looking up a message id in the resource bundle and filling its
 * single placeholder. Every constructor except the cause-only one goes through text().
 */
package oracle.security.am.asdk;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import oracle.security.am.asdk.impl.AccessConstants;

/**
 * Raised by the access client. The message is the text of a message id such as
 * "OAMAGENT-02069" from the message bundle of the default locale, with {0} filled from the
 * argument. As java.util.logging does, only a text holding {0} goes through MessageFormat, so the
 * apostrophes of the other texts stay single.
 */
public class AccessException extends Exception {

    private static final long serialVersionUID = 1L;

    public AccessException(String id) {
        super(text(id, null));
    }

    public AccessException(String id, Throwable cause) {
        super(text(id, null), cause);
    }

    public AccessException(String id, String arg) {
        super(text(id, arg));
    }

    public AccessException(Throwable cause, String id, String arg) {
        super(text(id, arg), cause);
    }

    /**
     * Keeps Throwable's default message, the cause's toString(), with no bundle lookup.
     */
    public AccessException(Throwable cause) {
        super(cause);
    }

    private static String text(String id, String arg) {
        // An id missing from the bundle makes getString throw MissingResourceException, so the
        // constructor throws that instead of building the exception.
        String pattern = ResourceBundle.getBundle(AccessConstants.ASDK_RESOURCE_BUNDLE).getString(id);
        // The id-only constructors pass null, so a pattern such as "Operation {0} failed." becomes
        // "Operation null failed.".
        return pattern.contains("{0}") ? MessageFormat.format(pattern, arg) : pattern;
    }
}
