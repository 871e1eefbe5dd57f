package oracle.security.am.asdk.impl;

public interface AccessConstants {

    // Logger related string constants
    String DEFAULT_LOGGER_NAME = "oracle.security.am.asdk";
    String PACKAGE_NAME = "oracle.security.am.asdk";
    String ACCESS_LOGGER_NAME = "AccessLogger";
    /**
     * AccessLogger passes this bundle name to the Logger constructor, so that logger's messages
     * are localized through this bundle.
     */
    String RESOURCE_BUNDLE_NAME = "oracle.security.am.asdk.resource.LoggingResourceBundle";

    // configuration related string constants
    // General constant
    String OBACCESS_INSTALL_DIR = "OBACCESS_INSTALL_DIR";
    String OAM_ASDK_CONFIG_DIR = "OAM_ASDK_CONFIG_DIR";
    /**
     * A path suffix ending in the same file name as ACCESS_CLIENT_FILE_NAME, beginning with a
     * slash.
     */
    String ACCESS_CLIENT_OBLIX_FILE_PATH = "/oblix/lib/ObAccessClient.xml";
    String ACCESS_CLIENT_FILE_NAME = "ObAccessClient.xml";
    String ACCESS_CLIENT_KEYSTORE = "oamclient-keystore.jks";
    String ACCESS_CLIENT_TRUSTSTORE = "oamclient-truststore.jks";
    String ACCESS_CLIENT_SIMPLE_MODE_CERT_PATH = "simple/";
    String ACCESS_CLIENT_CERT_PATH = "/oblix/config/";
    String ACCESS_CLIENT_PASSWORD_FILE_NAME = "password.xml";
    String ID_PASSWORD = "password";
    String ENCRYPTED_PASSWORD = "accessClientPasswd";

    // Tag names
    // Authentication Object
    String IP_ADDRESS = "IP Address";
    String ACCESS_GATE_ID = "AGID";
    String AGENT_KEY = "Agent Key";

    // ObAccessClient
    String WEBGATE_ID = "id";
    String DEBUG_VALUE = "debug";
    String TRANSPORT_SECURITY = "security";
    String STATE = "state";
    String PRIMARY_COOKIE_DOMAIN = "primaryCookieDomain";
    String PREFERRED_HOST = "preferredHost";

    // Cache Object
    String MAXIMUM_CACHE_ELEMENTS = "maxCacheElems";
    /**
     * This key and maxCacheElems above are the same keys AccessCacheImpl reads from its init
     * parameters. cacheTimeout is checked in whole seconds, 0 turns expiry off, and both values
     * must parse as numbers.
     */
    String CACHE_TIMEOUT = "cacheTimeout";

    // CookieSession
    String COOKIE_SESSION_TIME = "cookieSessionTime";
    String IP_VALIDATION_EXCEPTIONS = "ipValidationExceptions";

    // OAM Object
    String LOGOUT_URLS = "logOurUrls";
    String LOGOUT_REDIRECT_URL = "logoutRedirectUrl";
    String LOGOUT_CALLBACK_URL = "logoutCallbackUrl";
    String LOGOUT_TARGET_URL_PARAM_NAME = "logoutTargetUrlParamName";
    String TOKEN_VALIDITY_PERIOD = "tokenValidityPeriod";
    String MAXIMUM_SESSION_TIME = "maxSessionTime";
    String MAXIMUM_CONNECTIONS = "maxConnections";
    String IDLE_SESSION_TIMEOUT = "idleSessionTimeout";

    // IMAggrObject
    String FAILOVER_THRESHOLD = "failoverThreshold";
    String TIMEOUT_THRESHOLD = "aaaTimeoutThreshold";
    String SLEEP_TIME = "sleepFor";

    // Global Parameter
    String DENY_ON_NOT_PROTECTED = "denyOnNotProtected";
    String CACHE_PRAGMA_HEADER = "cachePragmaHeader";
    String CACHE_CONTROL_HEADER = "cacheControlHeader";
    String IP_VALIDATION = "ipValidation";
    String SERVER_CONN_READ_TIMEOUT = "ServerConnectionReadTimeout";

    /// Security Mode Type
    int OPEN_MODE_INT = 1;
    /**
     * The three codes pair in order, 1 to 3, with the open, simple and cert strings below.
     */
    int SIMPLE_MODE_INT = 2;
    int CERT_MODE_INT = 3;
    String OPEN_MODE = "open";
    String SIMPLE_MODE = "simple";
    String CERT_MODE = "cert";
    /**
     * These hold setting names, not the paths or pass phrases themselves.
     */
    String KEYSTORE = "keystoreFilePath";
    String KEYSTORE_PP = "keystorePP";
    String TRUST = "trustFilePath";
    String GLOBAL_PASS_PHRASE = "globalPassPhrase";
    /**
     * Same as the package that holds the JAXB-bound ValList class.
     */
    String ASDK_CONFIG_JAXB_FILES =
        "oracle.security.am.asdk.config";
    /**
     * file.separator is the standard Java system property for the platform's path separator; the
     * default below is a slash.
     */
    String FILE_SEPARATOR = "file.separator";
    String DEFAULT_FILE_SEPARATOR = "/";
    String EMPTY_STRING = "";
    
    // Error Message
    String ERROR_INVALID_PASSWORD =
        "Can not set password to null or empty string.";

    // minimum number of connections
    int MIN_NUM_OF_CONNECTIONS = 5;

    // Pool parameters
    String POOL_TIMEOUT = "poolTimeout";
    /**
     * These pool keys pair with the *_DEFAULT values below, which their comments give in
     * milliseconds, 30000 for 30 seconds.
     */
    String POOL_WATCHER_INITIAL_DELAY = "initialDelayForPoolWatcher";
    String POOL_WATCHER_SCHEDULE_INTERVAL =
        "scheduleIntervalForPoolWatcher";
    // pool timeout, 30 seconds
    int POOL_TIMEOUT_DEFAULT = 30000;
    // initial delay for PoolWatcher, 1 minute
    int POOL_WATCHER_INITIAL_DELAY_DEFAULT = 60000;
    // schedule interval for PoolWatcher, 2 minutes
    int POOL_WATCHER_SCHEDULE_INTERVAL_DEFAULT = 120000;
    // Connection Read Timeout
    int CONN_READ_TIMEOUT_DEFAULT = 60000;

    // Reg expr for IP Address
    String IPADDRESS_PATTERN =
        "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
            "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
            "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
            + "([01]?\\d\\d?|2[0-4]\\d|25[0-5])$";

    // Resource Bundle name
    String ASDK_RESOURCE_BUNDLE =
        "oracle.security.am.asdk.resource.LoggingResourceBundle";

    int BUFF_SIZE = 128;

    // Operation Types
    String OP_GET_SESSION_TOKEN = "get session token";
    String OP_LOGOUT = "logout";
    String OP_GET_SESSION_ID = "get session Ids";
    String OP_TERMINATE_SESSION = "terminate session";
    String OP_SET_SESSION_ATTR = "set session attributes";
    String OP_GET_SESSION_ATTR = "get session attributes";
    String OP_CREATE_CLIENT = "create access client";
    String OP_CREATE_SESSION = "create user session";
    String OP_ENCRYPT_PASSWORD = "encrypt password";
    String OP_DECRYPT_PASSWORD = "decrypt password";
    String OP_DECRYPT_GLOBAL_PASSWORD =
            "decrypt Global passphrase";
    String OP_DECRYPT_KEYSTORE_PASSWORD =
        "decrypt keystore password";
    String OP_AUTHENTICATE = "Authentication";
    String OP_AUTHORIZATION = "Authorization";
    String OP_AUTHN_AUTHZ = "Authentication & Authorization";
    String OP_AUTHENTICATE_AND_AUTHN_AUTHZ =
            "Authentication or Authentication & Authorization";
    String OP_BACKUP_CONFIG_FILE = "backup configuration file";
    String OP_GET_AUTHN_SCHEME = "get authentication scheme";
    String OP_COPY_FILE = "copy XML file";
    String OP_COPY_FILE_FAILED =
        "copyFile fails because there exists new file";
    String OP_IS_RESRC_OP_PROTECTED = "IsResrcOpProtected";
}
