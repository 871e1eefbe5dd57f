/*
 * Reuses ObKeyValMap unchanged under a second type name.
 */
package oracle.security.am.common.nap.util;

/**
 * A list of named values, in the same text form as ObKeyValMap.
 */
public class ValNameList extends ObKeyValMap
{
    public ValNameList()
    {}
}
