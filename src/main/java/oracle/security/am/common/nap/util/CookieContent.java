/*
 * Holds a session's token fields as strings, set once in the constructor and read through getters,
 * with no setters. Nothing here parses or checks the values. Times, level and address stay
 * whatever text the caller passed, and a field left null stays null.
 */
package oracle.security.am.common.nap.util;

/**
 * The fields of a user session that a session token carries.
 */
public class CookieContent
{
    private String m_authIdentifier;
    private String m_clientIPAddress;
    private String m_authLevel;
    private String m_sessionIdentifier;
    /**
     * The three time fields are plain text; no unit or format is checked here.
     */
    private String m_sessionRefreshTime;
    private String m_maxIdleSessionTime;
    private String m_longestIdleSessionTime;

    /**
     * Any field may be null; a null session refresh time makes the token use the current time.
     */
    public CookieContent(String authIdentifier, String clientIPAddress, String authLevel,
            String sessionIdentifier, String sessionRefreshTime, String maxIdleSessionTime,
            String longestIdleSessionTime)
    {
        m_authIdentifier = authIdentifier;
        m_clientIPAddress = clientIPAddress;
        m_authLevel = authLevel;
        m_sessionIdentifier = sessionIdentifier;
        m_sessionRefreshTime = sessionRefreshTime;
        m_maxIdleSessionTime = maxIdleSessionTime;
        m_longestIdleSessionTime = longestIdleSessionTime;
    }

    public String getAuthIdentifier()
    {
        return m_authIdentifier;
    }

    public String getClientIPAddress()
    {
        return m_clientIPAddress;
    }

    public String getAuthLevel()
    {
        return m_authLevel;
    }

    public String getSessionIdentifier()
    {
        return m_sessionIdentifier;
    }

    public String getSessionRefreshTime()
    {
        return m_sessionRefreshTime;
    }

    public String getMaxIdleSessionTime()
    {
        return m_maxIdleSessionTime;
    }

    public String getLongestIdleSessionTime()
    {
        return m_longestIdleSessionTime;
    }
}
