/*
 * Holds an access client's settings in two forms: typed fields with getters and setters, and a
 * case-insensitive map of raw items by name that populateAllItems fills and getItem reads. A few
 * setters (mode, debug, the two cache headers and the cookie domain) also write the matching raw
 * item, which keeps those items in step with their fields for the writer. User-defined values are
 * read back by parsing the map text of one raw item. Every typed field keeps its initial value
 * until its setter runs; nothing here reads the file itself.
 */
package oracle.security.am.asdk.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.am.asdk.config.ValList;
import oracle.security.am.common.nap.constants.ObNapConstants.NAPVersion;

/**
 * The settings of an access client, as ConfigXMLHandler reads them from and writes them to the
 * configuration file. Besides the typed fields it keeps the raw items of the file by name.
 */
public class Configuration
{
  /**
   * Passed as the source class in every log record.
   */
  private static final String CN = Configuration.class.getName();
  /**
   * The raw item that getUserDefinedVals parses.
   */
  private static final String USER_DEFINED_VALS = "UserDefinedvals";
  /**
   * Fixed names: the list-name getters return them whatever server lists are loaded.
   */
  private static final String PRIMARY_SERVER_LIST_NAME = "primaryServer1";
  private static final String SECONDARY_SERVER_LIST_NAME = "secondaryServer1";
  // The "security" item's text for modes 1, 2 and 3.
  private static final String[] MODE_NAMES =
    { AccessConstants.OPEN_MODE, AccessConstants.SIMPLE_MODE, AccessConstants.CERT_MODE };

  /**
   * Must be non-null, because the constructor and populateAllItems log through it.
   */
  private Logger m_logger = null;
  private NAPVersion m_napVersion = null;

  // 1 = open, 2 = simple, 3 = cert
  private int m_mode = AccessConstants.OPEN_MODE_INT;
  private String m_webgateId = null;
  private String m_password = null;
  private String m_encryptedPassword = null;
  /**
   * Counts and times start at 0, except m_maxCacheElems at 10000 and m_maxConnections at 1; no
   * setter checks the range of its argument.
   */
  private int m_cacheTimeout = 0;
  private int m_maxCacheElems = 10000;
  private int m_maxConnections = 1;
  private int m_maxSessionTime = 0;
  private int m_sleepFor = 0;
  private int m_failoverThreshold = 0;
  private int m_timeoutThreshold = 0;
  private int m_cookieSessionTime = 0;
  private int m_idleSessionTimeout = 0;
  private int m_tokenValidityPeriod = 0;
  private String m_preferredHost = null;
  private String m_state = null;
  private String m_logoutRedirectUrl = null;
  private String m_logoutCallbackUrl = null;
  private String m_logoutTargetUrlParamName = null;
  /**
   * Both server lists stay null until set; a caller such as AccessCheckExample that calls get(0)
   * needs the list set and non-empty.
   */
  private List<Map<String, String>> m_primaryServerList = null;
  private List<Map<String, String>> m_secondaryServerList = null;
  private ValList m_ipValidationExceptions = null;
  private ValList m_logOutUrls = null;
  private String m_trust = null;
  private String m_keystore = null;
  private String m_keystore_PP = null;
  private String m_globalPass = null;
  /**
   * The watcher, pool and read timings start from the AccessConstants defaults rather than 0.
   */
  private int m_initialDelayForWatcher = AccessConstants.POOL_WATCHER_INITIAL_DELAY_DEFAULT;
  private int m_periodForWatcher = AccessConstants.POOL_WATCHER_SCHEDULE_INTERVAL_DEFAULT;
  private boolean m_debug = false;
  private long m_lastUpdateTime = 0;
  private String m_cacheControlHeader = null;
  private String m_cachePragmaHeader = null;
  private String m_primaryCookieDomain = null;
  private int m_poolTimeout = AccessConstants.POOL_TIMEOUT_DEFAULT;
  private int m_connReadTimeout = AccessConstants.CONN_READ_TIMEOUT_DEFAULT;
  // -1 = not set
  private int m_inactiveReconfigPeriod = -1;
  /**
   * Both booleans start false and are set from text only through toBoolean.
   */
  private boolean m_denyOnNotProtected = false;
  private boolean m_ipValidation = false;
  // Item names are matched ignoring case, as the handler matches the names in the file.
  private Map<String, String> m_items = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

  /**
   * A null logger makes the logging call throw NullPointerException, so a Configuration cannot be
   * built without one.
   */
  public Configuration(Logger logObj, NAPVersion napVersion)
  {
    // Method name passed to logp, as in populateAllItems.
    String MN = "Configuration";
    m_logger = logObj;
    // The NAP version is fixed at construction; there is no setter for it.
    m_napVersion = napVersion;
    m_logger.logp(Level.FINER, CN, MN, "NAP version : " + napVersion);
  }

  public NAPVersion getNapVersion() { return m_napVersion; }

  /**
   * Returns the field as stored, which can be outside 1 to 3 when setMode was given such a value.
   */
  public int getMode() { return m_mode; }
  /** Also sets the "security" item that the writer takes, for modes 1 to 3. */
  public void setMode(int mode)
  {
    // The field takes any int; only values 1 to 3 update the item.
    m_mode = mode;
    if (mode >= AccessConstants.OPEN_MODE_INT && mode <= AccessConstants.CERT_MODE_INT)
    {
      // Index mode - 1 relies on the mode constants being 1, 2 and 3 in the order of MODE_NAMES.
      // setMode(3) stores MODE_NAMES[2], the cert mode text, while setMode(0) or setMode(4) leaves
      // whatever "security" item was there before.
      m_items.put("security", MODE_NAMES[mode - 1]);
    }
  }

  public String getWebgateId() { return m_webgateId; }
  public void setWebgateId(String webgateId) { m_webgateId = webgateId; }

  /**
   * The plain and encrypted passwords are separate fields; neither setter fills the other.
   */
  public String getPassword() { return m_password; }
  public void setPassword(String password) { m_password = password; }

  public String getEncryptedPassword() { return m_encryptedPassword; }
  public void setEncryptedPassword(String encryptedPassword) { m_encryptedPassword = encryptedPassword; }

  public int getCacheTimeout() { return m_cacheTimeout; }
  public void setCacheTimeout(int cacheTimeout) { m_cacheTimeout = cacheTimeout; }

  public int getMaxCacheElems() { return m_maxCacheElems; }
  public void setMaxCacheElems(int maxCacheElems) { m_maxCacheElems = maxCacheElems; }

  public int getMaxConnections() { return m_maxConnections; }
  public void setMaxConnections(int maxConnections) { m_maxConnections = maxConnections; }

  public int getMaxSessionTime() { return m_maxSessionTime; }
  public void setMaxSessionTime(int maxSessionTime) { m_maxSessionTime = maxSessionTime; }

  public int getSleepFor() { return m_sleepFor; }
  public void setSleepFor(int sleepFor) { m_sleepFor = sleepFor; }

  public int getFailoverThreshold() { return m_failoverThreshold; }
  public void setFailoverThreshold(int failoverThreshold) { m_failoverThreshold = failoverThreshold; }

  public int getTimeoutThreshold() { return m_timeoutThreshold; }
  public void setTimeoutThreshold(int timeoutThreshold) { m_timeoutThreshold = timeoutThreshold; }

  public int getCookieSessionTime() { return m_cookieSessionTime; }
  public void setCookieSessionTime(int cookieSessionTime) { m_cookieSessionTime = cookieSessionTime; }

  public int getIdleSessionTimeout() { return m_idleSessionTimeout; }
  public void setIdleSessionTimeout(int idleSessionTimeout) { m_idleSessionTimeout = idleSessionTimeout; }

  public int getTokenValidityPeriod() { return m_tokenValidityPeriod; }
  public void setTokenValidityPeriod(int tokenValidityPeriod) { m_tokenValidityPeriod = tokenValidityPeriod; }

  public String getPreferredHost() { return m_preferredHost; }
  public void setPreferredHost(String preferredHost) { m_preferredHost = preferredHost; }

  public String getState() { return m_state; }
  public void setState(String state) { m_state = state; }

  public String getLogoutRedirectUrl() { return m_logoutRedirectUrl; }
  public void setLogoutRedirectUrl(String url) { m_logoutRedirectUrl = url; }

  public String getLogoutCallbackUrl() { return m_logoutCallbackUrl; }
  public void setLogoutCallbackUrl(String url) { m_logoutCallbackUrl = url; }

  public String getLogoutTargetUrlParamName() { return m_logoutTargetUrlParamName; }
  public void setLogoutTargetUrlParamName(String name) { m_logoutTargetUrlParamName = name; }

  /** One map per server, holding its pairs such as host, port and numOfConnections. */
  public List<Map<String, String>> getPrimaryServerList() { return m_primaryServerList; }
  /**
   * Keeps the caller's list object itself, so later changes to that list show through
   * getPrimaryServerList; the same holds for the secondary list.
   */
  public void setPrimaryServerList(List<Map<String, String>> list) { m_primaryServerList = list; }

  public List<Map<String, String>> getSecondaryServerList() { return m_secondaryServerList; }
  public void setSecondaryServerList(List<Map<String, String>> list) { m_secondaryServerList = list; }

  /** The name under which the writer stores the primary server's ValNameList. */
  public String getPrimaryServerListName() { return PRIMARY_SERVER_LIST_NAME; }

  /** The name under which the writer stores the secondary server's ValNameList. */
  public String getSecondaryServerListName() { return SECONDARY_SERVER_LIST_NAME; }

  public ValList getIPValidationExceptions() { return m_ipValidationExceptions; }
  public void setIPValidationExceptions(ValList list) { m_ipValidationExceptions = list; }

  public ValList getLogOutUrls() { return m_logOutUrls; }
  public void setLogOutUrls(ValList list) { m_logOutUrls = list; }

  public String getTrust() { return m_trust; }
  public void setTrust(String trust) { m_trust = trust; }

  public String getKeystore() { return m_keystore; }
  public void setKeystore(String keystore) { m_keystore = keystore; }

  public String getKeystore_PP() { return m_keystore_PP; }
  public void setKeystore_PP(String keystorePP) { m_keystore_PP = keystorePP; }

  public String getGlobalPass() { return m_globalPass; }
  public void setGlobalPass(String globalPass) { m_globalPass = globalPass; }

  /** In milliseconds. */
  public int getInitialDelayForWatcher() { return m_initialDelayForWatcher; }
  public void setInitialDelayForWatcher(int delay) { m_initialDelayForWatcher = delay; }

  /** In milliseconds. */
  public int getPeriodForWatcher() { return m_periodForWatcher; }
  public void setPeriodForWatcher(int period) { m_periodForWatcher = period; }

  public boolean getDebug() { return m_debug; }
  /** This setter and the next three also set the item of the same name that the writer takes. */
  public void setDebug(boolean debug) { m_debug = debug; m_items.put("debug", Boolean.toString(debug)); }

  public long getLastUpdateTime() { return m_lastUpdateTime; }
  /**
   * Stored as given; no other setter updates it.
   */
  public void setLastUpdateTime(long lastUpdateTime) { m_lastUpdateTime = lastUpdateTime; }

  public String getCacheControlHeader() { return m_cacheControlHeader; }
  /**
   * A null header is stored as a null item, which getItem returns just as it does for an absent
   * name.
   */
  public void setCacheControlHeader(String header) { m_cacheControlHeader = header; m_items.put("cacheControlHeader", header); }

  public String getCachePragmaHeader() { return m_cachePragmaHeader; }
  public void setCachePragmaHeader(String header) { m_cachePragmaHeader = header; m_items.put("cachePragmaHeader", header); }

  public String getPrimaryCookieDomain() { return m_primaryCookieDomain; }
  public void setPrimaryCookieDomain(String domain) { m_primaryCookieDomain = domain; m_items.put("primaryCookieDomain", domain); }

  /** In milliseconds. */
  public int getPoolTimeout() { return m_poolTimeout; }
  public void setPoolTimeout(int poolTimeout) { m_poolTimeout = poolTimeout; }

  /** In milliseconds. */
  public int getConnReadTimeout() { return m_connReadTimeout; }
  public void setConnReadTimeout(int connReadTimeout) { m_connReadTimeout = connReadTimeout; }

  public int getInactiveReconfigPeriod() { return m_inactiveReconfigPeriod; }
  public void setInactiveReconfigPeriod(int period) { m_inactiveReconfigPeriod = period; }

  public boolean getDenyOnNotProtected() { return m_denyOnNotProtected; }

  /** "1" and "true" (any case) mean true; anything else, null included, means false. */
  public void setDenyOnNotProtected(String val) { m_denyOnNotProtected = toBoolean(val); }

  public boolean getIpValidation() { return m_ipValidation; }

  /** "1" and "true" (any case) mean true; anything else, null included, means false. */
  public void setIpValidation(String val) { m_ipValidation = toBoolean(val); }

  /**
   * Keeps a raw item of the configuration under its name; a later call with the same name
   * replaces it.
   */
  public void populateAllItems(String name, String value)
  {
    String MN = "populateAllItems";
    m_logger.logp(Level.FINER, CN, MN, name + " : " + value);
    // Replacement ignores case too: populateAllItems("Debug", "x") replaces the item that setDebug
    // stored under "debug" but leaves m_debug unchanged.
    m_items.put(name, value);
  }

  /** The raw item of that name, or null. */
  public String getItem(String name)
  {
    // The lookup ignores case, so getItem("SECURITY") finds the item that setMode stored.
    return m_items.get(name);
  }

  /**
   * The user-defined values, read back from the "UserDefinedvals" item, the HashMap.toString()
   * text such as "{poolTimeout=30, myList=abc}". Empty when the item is absent. The text has no
   * escaping: a piece without "=" belongs to the value before it, so a value holding ", " comes back
   * whole unless a later piece of it holds "=", and a key holding "=" does not come back unchanged.
   */
  public HashMap<String, String> getUserDefinedVals()
  {
    // A new map is built on each call, so changes to it never reach the stored item.
    HashMap<String, String> vals = new HashMap<String, String>();
    // Read through getItem, so the case of the item name in the file does not matter.
    String text = getItem(USER_DEFINED_VALS);
    // Covers an absent item and "{}", the text of an empty map, which is two characters long.
    if (text == null || text.length() <= 2)
    {
      return vals;
    }
    // Remembers the last key read, so a piece without "=" can be joined back onto that key's
    // value.
    String key = null;
    // Trace for "{a=1, b=x, y}": the braces are removed, and splitting on ", " gives "a=1", "b=x"
    // and "y", so a maps to "1" and b to "x, y". split drops empty pieces at the end.
    for (String entry : text.substring(1, text.length() - 1).split(", "))
    {
      int eq = entry.indexOf('=');
      if (eq < 0)
      {
        vals.put(key, vals.get(key) + ", " + entry);
        continue;
      }
      // The key runs to the first "=", so the piece "k=v=w" gives key "k" and value "v=w".
      key = entry.substring(0, eq);
      // A repeated key overwrites the earlier value.
      vals.put(key, entry.substring(eq + 1));
    }
    return vals;
  }

  private static boolean toBoolean(String val)
  {
    // Only exact matches count: "TRUE" gives true, while "yes", " 1" and "01" give false.
    return "1".equals(val) || "true".equalsIgnoreCase(val);
  }
}
