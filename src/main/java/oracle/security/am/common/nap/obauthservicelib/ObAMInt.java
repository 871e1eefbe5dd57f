/*
 * setValue stores the int and marks it set; before that, isSet is false while getValue returns 0.
 */
package oracle.security.am.common.nap.obauthservicelib;

/**
 * An int value of an AM object.
 */
public class ObAMInt extends ObAMObject
{
    private int m_value = 0;

    public int getValue()
    {
        return m_value;
    }

    public void setValue(int value)
    {
        m_value = value;
        m_isSet = true;
    }
}
