/*
 * Carries one resource operation and writes it as the key/value text the protection query sends.
 * The resource type and operation are set directly, and the rest comes from a map.
 */
package oracle.security.am.common.nap.obauthservicelib;

import oracle.security.am.common.nap.util.ObKeyValMap;

/**
 * A web resource operation whose protection is asked of the Access Server: resource type, host,
 * URL and operation.
 */
public class ObWebResrcOp {

	// KeyValMap keys
	public static final String K_RESOURCE_TYPE = "wt";
	public static final String K_HOST = "wh";
	public static final String K_URL = "wu";
	public static final String K_OPERATION = "wp";

	private String m_resourceType;
	private String m_host;
	private String m_url;
	private String m_operation;

	public void setResourceOperation(String operation) {
		m_operation = operation;
	}

	public void setResourceType(String resourceType) {
		m_resourceType = resourceType;
	}

	/**
	 * Fill in the host, URL and operation from the given KeyValMap
	 */
	public void SetVals(ObKeyValMap map) {
		// Only host, URL and operation change here; the resource type keeps what setResourceType
		// gave it, and absent keys become null.
		m_host = map.GetVal(K_HOST);
		m_url = map.GetVal(K_URL);
		m_operation = map.GetVal(K_OPERATION);
	}

	/**
	 * @return the KeyValMap text of this operation, as sent to the Access Server
	 */
	public String GetString() {
		ObKeyValMap map = new ObKeyValMap();
		// Null fields are skipped by SetValAlias: type http, host h, URL /a b and no operation
		// give wt=http wh=h wu=/a%20b.
		map.SetValAlias(K_RESOURCE_TYPE, m_resourceType);
		map.SetValAlias(K_HOST, m_host);
		map.SetValAlias(K_URL, m_url);
		map.SetValAlias(K_OPERATION, m_operation);
		return map.GetString();
	}
}
