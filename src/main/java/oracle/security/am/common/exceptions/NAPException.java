/*
 * Exception for failed NAP operations, optionally carrying the server's status text in its
 * message.
 */
package oracle.security.am.common.exceptions;

import oracle.security.am.common.nap.obauthservicelib.ObAAAStatus;

/**
 * Raised when a NAP operation fails.
 */
public class NAPException extends Exception
{
    private static final long serialVersionUID = 1L;

    public NAPException(String message)
    {
        super(message);
    }

    public NAPException(String message, Throwable cause)
    {
        super(message, cause);
    }

    /**
     * The message is followed by the status text the server sent, in brackets.
     */
    public NAPException(String message, ObAAAStatus status)
    {
        // With a status the message is trimmed first, so "Lookup failed " with status ma=1 mi=0
        // gs=7 gives "Lookup failed (ma=1 mi=0 gs=7)"; without one it stays exactly as given.
        super(status == null ? message : message.trim() + " (" + status + ")");
    }
}
