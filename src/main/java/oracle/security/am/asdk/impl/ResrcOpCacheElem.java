/*
 * Bundles one resource operation with the status and retainer info that the Access Server returned
 * for it. Callers such as AccessCheckExample test isProtected first and then read the scheme id
 * from the retainer info.
 */
package oracle.security.am.asdk.impl;

import oracle.security.am.common.nap.obauthservicelib.ObAAAStatus;
import oracle.security.am.common.nap.obauthservicelib.ObWebResrcOp;
import oracle.security.am.common.nap.util.ObKeyValMap;

/**
 * A resource operation with the Access Server's answer for it: the status and the retainer info,
 * which names the protecting security domain ("sd"), policy rule ("wror") and authentication
 * scheme (ObAuthnScheme.AUTHENTSCHEMEID).
 */
public class ResrcOpCacheElem
{
	private ObAAAStatus m_opStatus;
	private ObKeyValMap m_retainerInfo;
	private ObWebResrcOp m_resrcOp;

	public ResrcOpCacheElem (ObAAAStatus opStatus, ObKeyValMap retainerInfo,
			ObWebResrcOp resrcOp)
	{
		m_opStatus = opStatus;
		m_retainerInfo = retainerInfo;
		m_resrcOp = resrcOp;
	}

	public ObKeyValMap getRetainerInfo ()
	{
		return m_retainerInfo;
	}

	/**
	 * True when the Access Server named a security domain for the resource operation; the retainer
	 * info of an unprotected one is empty. (The status can't tell: a sync on the same miss refills it.)
	 */
	public boolean isProtected ()
	{
		// Any non-null "sd" value counts as protected, whatever its text; null retainer info
		// throws NullPointerException.
		return m_retainerInfo.GetVal ("sd") != null;
	}
}
