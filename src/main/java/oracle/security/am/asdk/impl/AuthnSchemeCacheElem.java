/*
 * Pairs an ObAuthnScheme with an ObAAAStatus given at construction. Only the scheme can be read
 * back, through getObAuthnScheme, and neither field changes afterward.
 */
package oracle.security.am.asdk.impl;

import oracle.security.am.common.nap.obauthservicelib.ObAAAStatus;
import oracle.security.am.common.nap.obauthservicelib.ObAuthnScheme;

public class AuthnSchemeCacheElem
{
	private ObAAAStatus m_opStatus;

	private ObAuthnScheme m_authnScheme;

	public AuthnSchemeCacheElem (ObAuthnScheme authnScheme,
			ObAAAStatus opStatus)
	{

		this.m_opStatus = opStatus;
		this.m_authnScheme = authnScheme;
	
	}

	public ObAuthnScheme getObAuthnScheme ()
	{
		return m_authnScheme;
	}
}
