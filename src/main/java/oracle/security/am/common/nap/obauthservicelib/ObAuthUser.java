package oracle.security.am.common.nap.obauthservicelib;

import oracle.security.am.common.nap.constants.ObNapConstants;
import oracle.security.am.common.nap.util.ObKeyValMap;

/**
 * Stores basic information about some security domain's user.
 * 
 * Instances of this class are used to validate the authentication
 * token provided in the incoming request.
 */
public class ObAuthUser
{
    // user's dn
    private String dn = "";

    // user's ip
    private String ip = "";

    // Session Start Time
    private long sst = 0;

    // Session Refresh Time
    private long srt = 0;

    // Session Max Idle Time
    private long tokenMaxIdleTime = 0;

    // Session Longest Idle Time
    private long tokenLongestIdleTime = 0;

    // Authentication Scheme Level
    private int authnLevel = 0;
    
    private String sessionToken = "";

    // KeyValMap keys
    public static final String K_AUTHNID = "AuthId";
    public static final String K_DN = "Dn";
    public static final String K_DNUTF8 = "DnU";
    public static final String K_IP = "Ip";
    public static final String K_SESSIONID = "SessionId";
    public static final String K_SESSIONTOKEN = "SessionToken";
    public static final String K_AUTHNTOKEN = "AuthnToken";
    public static final String K_SESSION_START_TIME = "SST";
    public static final String K_SESSION_REFRESH_TIME = "SRT";
    
    public static final String K_MAX_SESSION_IDLE_TIME = "MIST";
    public static final String K_ACL = "ACL";
    public static final String K_SESSION_TYPE = "SessionType";
    public static final String K_LONGEST_SESSION_IDLE_TIME = "LIST";
    public static final String K_AUTHNMETHOD = "AM";
    public static final String K_OTAKEY = "OTA";

    public static final String K_USER_ID = "userid";
    public static final String K_USER_PWD = "password";
    public static final String K_USER_CERT = "certificate";
    public static final String K_REQUESTERIP = "RequesterIP";
    public static final String K_UID = "uid";
    public static final String K_SD = "sd";
    
    /**
     * Selects the token key in both Append2KeyValMap and SetInstance, so writer and reader must
     * use the same version.
     */
    private ObNapConstants.NAPVersion napVersion = ObNapConstants.DEFAULT_CURRENT_VERSION;
    

    // Default constructor.
    public ObAuthUser()
    {}

    public ObAuthUser(ObNapConstants.NAPVersion napVersion)
    {
      this.napVersion = napVersion;
    }

    // Append a representation of this object's state to the given KeyValMap
    public void Append2KeyValMap( ObKeyValMap rKeyValMap )
    {
        rKeyValMap.SetVal( K_ACL, authnLevel );
        
        ObKeyValMap authIdMap = new ObKeyValMap();
        authIdMap.SetValAlias( ObAuthUser.K_DN, dn );
        
        rKeyValMap.SetValAlias( ObAuthUser.K_AUTHNID, authIdMap );
        rKeyValMap.SetValAlias( ObAuthUser.K_IP, ip   );
        rKeyValMap.SetVal( ObAuthUser.K_SESSION_START_TIME     , sst  );
		rKeyValMap.SetVal( ObAuthUser.K_SESSION_REFRESH_TIME   , srt  );
		rKeyValMap.SetVal( ObAuthUser.K_MAX_SESSION_IDLE_TIME  , tokenMaxIdleTime );
		rKeyValMap.SetVal( ObAuthUser.K_LONGEST_SESSION_IDLE_TIME     , tokenLongestIdleTime     );
           
        // Only VERSION_3 uses SessionToken. Any other version, including VERSION_4 or null, uses
        // AuthnToken.
        if (this.napVersion == ObNapConstants.NAPVersion.VERSION_3)
        {
           rKeyValMap.SetValAlias( ObAuthUser.K_SESSIONTOKEN, sessionToken );
        }
        else
        {
           rKeyValMap.SetValAlias( ObAuthUser.K_AUTHNTOKEN, sessionToken );
        }
    }

    /**
     * @return users's distinguished name
     */
    public String getDn()
    {
        return dn;
    }

    /**
     * @return the session token
     */
    public String getSessionToken()
    {
        return sessionToken;
    }

    // Fill in this object with the information contained in the given
    // KeyValMap
    public void SetInstance( ObKeyValMap rKeyValMap )
    {
        String pAuthId = rKeyValMap.GetVal(ObAuthUser.K_AUTHNID);
        // With no AuthId entry, dn keeps its previous value.
        if (pAuthId != null)
        {
            ObKeyValMap authIdMap = new ObKeyValMap(pAuthId);
            dn = authIdMap.GetVal(ObAuthUser.K_DN);
            // Falls back to the DnU key when Dn is absent, so dn can still end up null.
            if (dn == null)
            {
                dn = authIdMap.GetVal(ObAuthUser.K_DNUTF8);
            }
        }
        
        // ip and sessionToken are overwritten unconditionally with whatever GetVal returns.
        ip = rKeyValMap.GetVal(ObAuthUser.K_IP);

        if (this.napVersion == ObNapConstants.NAPVersion.VERSION_3)
        {
           sessionToken = rKeyValMap.GetVal(ObAuthUser.K_SESSIONTOKEN);
        }
        else
        {
           sessionToken = rKeyValMap.GetVal(ObAuthUser.K_AUTHNTOKEN);
        }
        
        // Each current value is passed as the fallback argument, so the numeric fields keep their
        // previous values when the map supplies none.
        sst = rKeyValMap.GetLongVal(ObAuthUser.K_SESSION_START_TIME, sst );
		srt = rKeyValMap.GetLongVal(ObAuthUser.K_SESSION_REFRESH_TIME, srt );
		tokenMaxIdleTime = rKeyValMap.GetLongVal( ObAuthUser.K_MAX_SESSION_IDLE_TIME, tokenMaxIdleTime );
		tokenLongestIdleTime = rKeyValMap.GetLongVal(ObAuthUser.K_LONGEST_SESSION_IDLE_TIME, tokenLongestIdleTime );
        authnLevel = rKeyValMap.GetIntVal(ObAuthUser.K_ACL, authnLevel );
    }

    public void setIp(String ip)
    {
        this.ip = ip;
    }

    /**
     * Sets the same field that getDn and getUserDN return.
     */
    public void setDnKey(String dn)
    {
        this.dn = dn;
    }

    public void setSessionToken(String sessionToken)
    {
        this.sessionToken = sessionToken;
    }

    /* 
     * Returns the authentication scheme level of the user's session
     */
    
    public int getAuthSchemeLevel() {
    	return authnLevel;
    }
    
    /* 
     * Returns the user's distinguished name (UserDN) 
     */
    
    public String getUserDN() {
    	return dn;
    }
    
    /* 
     * Returns the Session Start Time 
     */
    public long getSst() {
		return sst;
	}

    /* 
     * Sets the SST 
     */
	public void setSst(long sst) {
		this.sst = sst;
	}

	 /* 
     * Returns the Session Refresh Time 
     */
	public long getSrt() {
		return srt;
	}

	/* 
     * Sets the SRT 
     */
	public void setSrt(long srt) {
		this.srt = srt;
	}

    /* 
     * Returns the Maximum Session Idle Time 
     */
	public long getTokenMaxIdleTime() {
		return tokenMaxIdleTime;
	}

    /* 
     * Sets the Maximum Session Idle Time
     */
	public void setTokenMaxIdleTime(long tokenMaxIdleTime) {
		this.tokenMaxIdleTime = tokenMaxIdleTime;
	}

    /* 
     * Returns the Longest Session Idle Time 
     */
	public long getTokenLongestIdleTime() {
		return tokenLongestIdleTime;
	}

    /* 
     * Sets the Longest Session Idle Time 
     */
	public void setTokenLongestIdleTime(long tokenLongestIdleTime) {
		this.tokenLongestIdleTime = tokenLongestIdleTime;
	}

    /* 
     * Returns the Requester IP Address
     */
	public String getIp() {
		return ip;
	}

    /* 
     * Sets the authnLevel
     */
	public void setAuthnLevel(int authnLevel) {
		this.authnLevel = authnLevel;
	}
    
    
    /**
     * Serializes this user to a keyValMap and returns its string form.
     */
    @Override
	public String toString()
    {
        // A new map is built on every call, so the text reflects the current field values and the
        // token key for napVersion.
        ObKeyValMap o = new ObKeyValMap();
        Append2KeyValMap(o);
        o.Parse();
        return o.toString();
    }

}
