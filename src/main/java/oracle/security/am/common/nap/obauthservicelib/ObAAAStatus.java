/*
 * Holds the three status fields and converts them to and from key/value text: SetVals reads a
 * parsed ObKeyValMap and toString writes one. ObAAAServiceClient sends this text in requests and
 * refills the object from every reply's status.
 */
package oracle.security.am.common.nap.obauthservicelib;

import java.io.PrintStream;

import oracle.security.am.common.nap.util.ObKeyValMap;

/**
 * The status of an operation on the Access Server: major and minor status and the server's
 * current GSN. Its text is an ObKeyValMap text, so it can travel in a message.
 */
public class ObAAAStatus
{
    public static final String K_MAJOR_STATUS = "ma";
    public static final String K_MINOR_STATUS = "mi";
    public static final String K_CURRENT_GSN = "gs";

    /**
     * All three start at 0, which is what toString sends for a status never filled.
     */
    private int m_majorStatus = 0;
    private int m_minorStatus = 0;
    private long m_currentGSN = 0;

    public ObAAAStatus()
    {}

    public void SetMajorStatus(int majorStatus)
    {
        m_majorStatus = majorStatus;
    }

    public void SetMinorStatus(int minorStatus)
    {
        m_minorStatus = minorStatus;
    }

    public int getMajorStatus()
    {
        return m_majorStatus;
    }

    public long getCurrentGSN()
    {
        return m_currentGSN;
    }

    /**
     * Reads the fields from the map; a field the map lacks keeps its value.
     */
    public void SetVals(ObKeyValMap map)
    {
        // A missing or non-numeric value keeps the current field, so a reply that omits gs leaves
        // the last GSN in place.
        m_majorStatus = map.GetIntVal(K_MAJOR_STATUS, m_majorStatus);
        m_minorStatus = map.GetIntVal(K_MINOR_STATUS, m_minorStatus);
        m_currentGSN = map.GetLongVal(K_CURRENT_GSN, m_currentGSN);
    }

    public void printStatus(PrintStream out)
    {
        out.println("Major status: " + m_majorStatus + ", minor status: " + m_minorStatus
                + ", current GSN: " + m_currentGSN);
    }

    /**
     * @return the ObKeyValMap text holding the fields
     */
    @Override
    public String toString()
    {
        // Always writes all three keys, so a fresh status gives ma=0 mi=0 gs=0.
        ObKeyValMap map = new ObKeyValMap();
        map.SetVal(K_MAJOR_STATUS, m_majorStatus);
        map.SetVal(K_MINOR_STATUS, m_minorStatus);
        map.SetVal(K_CURRENT_GSN, m_currentGSN);
        return map.GetString();
    }
}
