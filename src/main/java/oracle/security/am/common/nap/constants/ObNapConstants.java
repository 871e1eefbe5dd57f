/*
 * Holds the shared constants of the NAP layer: mode names, property keys for SSL keystore
 * settings, and enums for operating mode, protocol version, connection pool choice, pool status
 * and callback action type. The enums map their constants to and from the numbers or text codes
 * carried in messages. Their lookup methods return null for a well-formed code they do not
 * recognise.
 */
package oracle.security.am.common.nap.constants;

public class ObNapConstants
{
  /* Operating Modes */
  public static final String OPEN_MODE = "open";
  public static final String SIMPLE_MODE = "simple";
  public static final String CERT_MODE = "cert";

  /* SSL Initialization properties */
  public static final String GLOBAL_PASSPHRASE = "ssl_global_passphrase";
  public static final String JKS_KEYSTORE = "ssl_jks_keystore";
  public static final String JKS_TRUSTED_CERTIFICATESTORE = "ssl_jks_trusted_certstore";
  public static final String JKS_KEYSTORE_PASSPHRASE = "ssl_key_store_passphrase";

  public static final String OAM_GLOBAL_PASSPHRASE = "oam_ssl_global_passphrase";
  public static final String OAM_JKS_KEYSTORE = "oam_ssl_jks_keystore";
  public static final String OAM_JKS_TRUSTED_CERTIFICATESTORE = "oam_ssl_jks_trusted_certstore";
  public static final String OAM_JKS_KEYSTORE_PASSPHRASE = "oam_ssl_key_store_passphrase";

  public static final String UTF8 = "UTF-8";
  /**
   * Version used when a caller does not choose one; ObAuthUser starts from it, so changing it
   * changes which token key that class reads and writes.
   */
  public static final NAPVersion DEFAULT_CURRENT_VERSION = NAPVersion.VERSION_3;

    public enum ObMode
    {
        OPEN(1),SIMPLE(2), CERT(3);
        private int type;

        ObMode(int i)
        {
            type = i;
        }

        public int getMode() { return type;}
    }

    /*
     * NAPVersion Enum
     *
     */

    public enum NAPVersion
    {

        VERSION_3(3),
        VERSION_4(4);

        private int version;
        private String algorithm;

        NAPVersion(int i)
        {
            version = i;
        }
        NAPVersion(int i, String s)
        {
            version = i;
            algorithm = s;
        }

        public int getVersion()
        {
           return version;
        }

        /**
         * Prints only the number, e.g. VERSION_4 gives "4", so getValue(String) turns the text
         * back into the same constant.
         */
        public String toString()
        {
           return Integer.toString(version);
        }

        /**
         * Maps 3 and 4 to their constants; any other number, such as 5, yields null, so callers
         * must check before use.
         */
        public static NAPVersion getValue(int version)
        {
           NAPVersion napVersion = null;

           switch (version)
           {
              case 3:
                  napVersion = NAPVersion.VERSION_3;
                  break;
              case 4:
                  napVersion = NAPVersion.VERSION_4;
                  break;
              default:
                  break;
           }
           return napVersion;
        }

        /**
         * Integer.parseInt throws NumberFormatException on null or non-numeric text such as "v3";
         * a numeric but unknown value falls through to null.
         */
        public static NAPVersion getValue(String version)
        {
           return getValue(Integer.parseInt(version));
        }

        public String getAlgo()
        {
           return algorithm;
        }
    }

    /*
     * ConnectionPool Enum
     *
     */

    public enum ConnectionPool
    {
        PRIMARY,
        SECONDARY,
        NONE;
    }

    /*
     * PoolStatus Enum
     *
     */

    public enum PoolStatus
    {
        NOTEXIST, AVAILABLE, UNAVAILABLE;
    }

    /* Authn Action Types */
    public enum ActionType
    {

        // Types of ACTIONS from callbacks
        RETURN("1"),FORWARD("2"),GET_REDIR("3"),POST_REDIR("4");

        public String type;

        ActionType(String type)
        {
            this.type = type;
        }

        /**
         * Reverses getValue by matching the exact code text; null, or any code other than "1" to
         * "4" (e.g. "5" or " 1"), gives null.
         */
        public static ActionType getActionType(String key)
        {
            ActionType result = null;
            if (key == null)
            {
              return null;
            }

            if (key.equals("1"))
            {
              result = RETURN;
            }
            else
            if (key.equals("2"))
            {
              result = FORWARD;
            }
            else
            if (key.equals("3"))
            {
              result = GET_REDIR;
            } else
            if (key.equals("4"))
            {
              result = POST_REDIR;
            } else {
                return null;
            }
            return result;
        }

        public String getValue()
        {
            return type;
        }
    }
}
