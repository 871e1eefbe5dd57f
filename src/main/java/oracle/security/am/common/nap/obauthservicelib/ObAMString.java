/*
 * setValue marks the value set even for null, so isSet may be true while getValue returns null.
 */
package oracle.security.am.common.nap.obauthservicelib;

/**
 * A string value of an AM object.
 */
public class ObAMString extends ObAMObject
{
    private String m_value;

    public String getValue()
    {
        return m_value;
    }

    public void setValue(String value)
    {
        m_value = value;
        m_isSet = true;
    }
}
