/*
 * Supplies the English texts of the OAMAGENT message ids as a ListResourceBundle, along with
 * static accessors that load the bundle family for the default locale once and read texts from it.
 * The JDK's ResourceBundle machinery calls getContents to build the lookup and picks a locale
 * variant when one exists; a variant falls back to this class for ids it lacks. Texts are returned
 * raw, so placeholders such as {0} stay in place until a caller formats them. getBundle caches the
 * loaded bundle in a static field, and get and res both read through it.
 */
package oracle.security.am.asdk.resource;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

import oracle.core.ojdl.logging.MessageIdKeyResourceBundle;

/**
 * English message texts, looked up by message id such as "OAMAGENT-02072". This is the base
 * bundle: the _de, _fr and _sv bundles fall back to it for an id they lack.
 */
public class LoggingResourceBundle extends ListResourceBundle implements MessageIdKeyResourceBundle
{
  /**
   * Shared by the static accessors and filled on first use.
   */
  private static ResourceBundle instance;

  /**
   * Loads the base name, so the bundle returned follows the JVM default locale at the first call
   * and is kept afterwards.
   */
  public static final ResourceBundle getBundle()
  {
    // A failed load throws MissingResourceException and leaves the field null, so the next call
    // tries again.
    if (instance == null) {
      // With default locale de_DE this finds the _de class, whose parent is this base bundle, so
      // an id missing there is looked up here. With a default locale that has no variant, this
      // class itself is returned.
      instance =
          ResourceBundle.getBundle("oracle.security.am.asdk.resource.LoggingResourceBundle");
    }
    // Both accessors below go through this method, so they share the one cached bundle.
    return instance;
  }

  /**
   * getString throws MissingResourceException for an id that is not present and
   * NullPointerException for a null id.
   */
  public static String get(String key)
  {
    // Returns the text unformatted: get("OAMAGENT-02050") gives "Resource {0} is not protected."
    // with {0} left in place. Ids are matched exactly, case included. getString casts the value to
    // String, which works because every row holds a String text.
    return getBundle().getString(key);
  }
  /**
   * Same lookup as get.
   */
  public static String res(String key)
  {
    // Only delegates, so it throws the same exceptions as get.
    return get(key);
  }

  /**
   * Returns the shared static array itself.
   */
  public Object[][] getContents()
  {
    // ListResourceBundle calls this when it first needs a key and builds its own lookup from the
    // rows, each an {id, text} pair. A row with a null id or null text makes that load throw
    // NullPointerException, and row order does not affect lookup. Only these ids have a {0} that a
    // caller must fill: 02008, 02009, 02024, 02050, 02055, 02058, 02059, 02065, 02066, 02068,
    // 02069, 02072 and 02087.
    return contents;
  }

  /**
   * The texts hold no apostrophes: a text with {0} goes through java.text.MessageFormat, which
   * reads a single quote as the start of quoted text.
   */
  static final Object[][] contents =
  {
    { "OAMAGENT-02001", "The certificate used to log in is not valid." },
    { "OAMAGENT-02002", "Diagnostics failed." },
    { "OAMAGENT-02003", "Unknown client ID." },
    { "OAMAGENT-02004", "The authentication scheme of the requested resource has invalid parameters configured." },
    { "OAMAGENT-02005", "Operation not allowed on this server." },
    { "OAMAGENT-02006", "A plug-in of the authentication scheme refused to authenticate the credentials." },
    { "OAMAGENT-02007", "The credentials used to log in lack a required certificate." },
    { "OAMAGENT-02008", "The server holds no session for the given user ID {0}." },
    { "OAMAGENT-02009", "The server holds no session for the given session ID {0}." },
    { "OAMAGENT-02010", "The access SDK could not be initialized." },
    { "OAMAGENT-02011", "The given user ID is null or empty." },
    { "OAMAGENT-02012", "The session ID is null or empty." },
    { "OAMAGENT-02013", "The session details for the given session ID are null or empty. There are no session details to update." },
    { "OAMAGENT-02014", "The operation is not supported on this server." },
    { "OAMAGENT-02015", "The user was not logged in because the password requirements have changed." },
    { "OAMAGENT-02016", "No valid authentication scheme is associated with the requested resource." },
    { "OAMAGENT-02017", "A plug-in of the authentication scheme refused to authenticate the credentials." },
    { "OAMAGENT-02018", "The host and port of the requested resource were not found in the policy database. Check that the matching directory service is running." },
    { "OAMAGENT-02019", "The user requesting access has not authenticated." },
    { "OAMAGENT-02020", "Error in the cache configuration parameters." },
    { "OAMAGENT-02021", "The Access Server returned a fatal error without details." },
    { "OAMAGENT-02022", "An authentication step is missing." },
    { "OAMAGENT-02023", "The requested resource could not be mapped to a policy domain in the policy database. Check that the matching directory service is running." },
    { "OAMAGENT-02024", "Resource {0} is not protected, so it has no associated authentication scheme." },
    { "OAMAGENT-02025", "User OK" },
    { "OAMAGENT-02026", "A plug-in of the authentication scheme aborted the processing of the credentials." },
    { "OAMAGENT-02027", "The access client API is not initialized." },
    { "OAMAGENT-02028", "The policy rule that applies to the requested resource and operation was not found in the policy database. Check that the matching directory service is running." },
    { "OAMAGENT-02029", "The password has already expired." },
    { "OAMAGENT-02030", "The plug-ins configured for the authentication scheme did not select a user profile." },
    { "OAMAGENT-02031", "No ObAccessClient.xml configuration file." },
    { "OAMAGENT-02032", "Modifying the user entry failed." },
    { "OAMAGENT-02033", "The session token is null or invalid." },
    { "OAMAGENT-02034", "User revoked" },
    { "OAMAGENT-02035", "Unknown error." },
    { "OAMAGENT-02036", "The credentials used to log in match more than one user profile in the identity system. The match must be unique." },
    { "OAMAGENT-02037", "The authentication scheme of the policy rule that applies to the requested resource and operation was not found in the policy database. Check that the matching directory service is running." },
    { "OAMAGENT-02038", "The authentication scheme lacks a configured authentication plug-in." },
    { "OAMAGENT-02039", "Wrong password for the user" },
    { "OAMAGENT-02040", "The session of the user has been idle too long." },
    { "OAMAGENT-02041", "Null or missing item name in the getItem() call." },
    { "OAMAGENT-02042", "The credentials used to log in lack a required password." },
    { "OAMAGENT-02043", "The session of the user has expired." },
    { "OAMAGENT-02044", "" },
    { "OAMAGENT-02045", "The requested resource is empty." },
    { "OAMAGENT-02046", "The user was locked out after too many login attempts." },
    { "OAMAGENT-02047", "OBACCESS_INSTALL_DIR was not set when it was expected." },
    { "OAMAGENT-02048", "Cache problem." },
    { "OAMAGENT-02049", "The client ID in the configuration is null or empty." },
    { "OAMAGENT-02050", "Resource {0} is not protected." },
    { "OAMAGENT-02051", "No user" },
    { "OAMAGENT-02052", "More data is needed for an authorization decision." },
    { "OAMAGENT-02053", "No authentication scheme is defined for the policy rule or domain that applies to the requested resource and operation." },
    { "OAMAGENT-02054", "The access client cannot reach any Access Server." },
    { "OAMAGENT-02055", "The access client with ID {0} could not communicate with the Access Server. See the log file for details." },
    { "OAMAGENT-02056", "The authentication scheme lacks the required parameter in its validate_password plug-in." },
    { "OAMAGENT-02057", "The policy domain holding the requested resource was not found in the policy database. Check that the matching directory service is running." },
    { "OAMAGENT-02058", "Authentication scheme {0} has an invalid selection filter in its selection filter plug-in." },
    { "OAMAGENT-02059", "The isProtected() call for resource {0} needs request parameters." },
    { "OAMAGENT-02060", "The resource is null or missing." },
    { "OAMAGENT-02061", "The user was denied access to the resource." },
    { "OAMAGENT-02062", "An exception occurred on the Access Server." },
    { "OAMAGENT-02063", "Mapping the credentials to a user profile failed. The Access Server may be unable to connect to the user directory, or the authentication scheme may have an invalid obMappingFilter parameter in its credential_mapping plug-in." },
    { "OAMAGENT-02064", "The authentication level of the user is too low for a requested resource." },
    { "OAMAGENT-02065", "The given host/IP {0} is not valid." },
    { "OAMAGENT-02066", "Could not read or write the configuration in file {0}." },
    { "OAMAGENT-02067", "No primary server entry found." },
    { "OAMAGENT-02068", "{0} holds an invalid value." },
    { "OAMAGENT-02069", "Configuration file {0} does not exist." },
    { "OAMAGENT-02070", "No exception." },
    { "OAMAGENT-02071", "Unknown exception." },
    { "OAMAGENT-02072", "Operation {0} failed." },
    { "OAMAGENT-02073", "Internal error." },
    { "OAMAGENT-02074", "The objects are not associated with the same access client instance." },
    { "OAMAGENT-02075", "The default access client is already initialized." },
    { "OAMAGENT-02076", "Client compatibility mode is not supported." },
    { "OAMAGENT-02077", "The authentication token is null or invalid." },
    { "OAMAGENT-02078", "The authentication token has expired." },
    { "OAMAGENT-02079", "The user session has expired." },
    { "OAMAGENT-02080", "No session ID was found in the server reply." },
    { "OAMAGENT-02081", "No agent key entry was found: the key store configuration is wrong, or the wallet file is missing or holds no agent key." },
    { "OAMAGENT-02082", "Operation error while reading the key from the wallet." },
    { "OAMAGENT-02083", "Checking the target resource failed." },
    { "OAMAGENT-02084", "Invalid identity assertion of the user." },
    { "OAMAGENT-02085", "Checking the token issuance policy failed." },
    { "OAMAGENT-02086", "The required bootstrap configuration was not given." },
    { "OAMAGENT-02087", "The server information given is incomplete {0}." },
    { "OAMAGENT-02088", "Certificate details are missing." }
  };
}
