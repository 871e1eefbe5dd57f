/*
 * Creates named loggers tied to the SDK resource bundle, and holds a static logger that setLogger
 * replaces only with non-null input.
 */
package oracle.security.am.asdk.impl;

import java.util.logging.Logger;

public class AccessLogger extends Logger {
	private static Logger logger = Logger.getAnonymousLogger();

	public AccessLogger(String loggerName) {
		super(loggerName, AccessConstants.RESOURCE_BUNDLE_NAME);
	}

	public static void setLogger (Logger logObj)
	{
		if (logObj != null)
			logger = logObj;
		
	}
}
