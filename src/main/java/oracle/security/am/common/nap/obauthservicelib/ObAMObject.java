/*
 * Gives every value object its write action, plus a set flag that subclasses raise in setValue.
 */
package oracle.security.am.common.nap.obauthservicelib;

/**
 * Base of the values ObAMSerializedObject writes and reads: each carries the action it is
 * written with (ADD by default) and whether it holds a value (an unset value writes nothing).
 */
public class ObAMObject
{
    public enum Action
    {
        Action_ADD, Action_MODIFY, Action_REMOVE, Action_NONE, Action_NEW
    }

    private Action m_action = Action.Action_ADD;

    // set by the subclasses' setValue
    protected boolean m_isSet = false;

    public Action getAction()
    {
        return m_action;
    }

    public void setAction(Action action)
    {
        m_action = action;
    }

    /**
     * @return true once a value has been set
     */
    public boolean isSet()
    {
        // Nothing in these classes clears the flag, so once true it stays true.
        return m_isSet;
    }
}
