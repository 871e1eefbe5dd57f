/*
 * Every call returns the logger registered as NAPLogger, so all NAP classes share one level and
 * one set of handlers, and their FINER messages appear only when that logger allows FINER.
 */
package oracle.security.am.common.nap.util;

import java.util.logging.Logger;

/**
 * The logger shared by the NAP classes.
 */
public class NAPLogger
{
    /**
     * @return the "NAPLogger" logger
     */
    public static Logger getLogger()
    {
        return Logger.getLogger("NAPLogger");
    }
}
