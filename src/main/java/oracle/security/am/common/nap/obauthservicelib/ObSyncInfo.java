/*
 * Fills a change record from the key/value map the server sends and exposes its fields read-only;
 * ObAAAServiceClient.getSyncRecord is what fills it. Every field is replaced on each SetVals call,
 * and nothing is kept from before.
 */
package oracle.security.am.common.nap.obauthservicelib;

import oracle.security.am.common.nap.util.ObKeyValMap;

/**
 * One change record of the Access Server: its global sequence number (GSN), what kind of
 * component changed and how, and the ids of that component, its security domain (SD) and its
 * policy rule (WROR).
 */
public class ObSyncInfo {

	public enum ObSyncRecordType {
		SYNC_USER, SYNC_AUTHENT_SCHEME, SYNC_HOST_ID, SYNC_MASTER_AUDIT, SYNC_URLPREFIX, SYNC_SD,
		SYNC_SD_AUTHENT_POLICY, SYNC_SD_AUDIT_POLICY, SYNC_WROR, SYNC_WROR_AUTHENT_POLICY, SYNC_WROR_AUDIT_POLICY
	}

	public enum ObSyncChangeType {
		SYNC_ADD, SYNC_MOD, SYNC_DEL
	}

	// KeyValMap keys; the two types travel as their enum names
	public static final String K_GLOBAL_SEQ_NO = "gsn";
	public static final String K_RECORD_TYPE = "rtype";
	public static final String K_CHANGE_TYPE = "ctype";
	public static final String K_COMP_ID = "cid";
	public static final String K_COMP_SD_ID = "sdid";
	public static final String K_COMP_WROR_ID = "wrorid";

	private long m_globalSeqNo;
	private ObSyncRecordType m_recordType;
	private ObSyncChangeType m_changeType;
	private String m_compID;
	private String m_compSDID;
	private String m_compWRORID;

	/**
	 * Fill in this record from the given KeyValMap. An unknown type name throws
	 * IllegalArgumentException.
	 */
	public void SetVals(ObKeyValMap map) {
		// A missing or non-numeric sequence number becomes 0.
		m_globalSeqNo = map.GetLongVal(K_GLOBAL_SEQ_NO, 0);
		// valueOf is exact and case-sensitive, so both type keys must carry a constant name such
		// as SYNC_WROR. A missing key passes null, which throws NullPointerException after the
		// sequence number has already been overwritten.
		m_recordType = ObSyncRecordType.valueOf(map.GetVal(K_RECORD_TYPE));
		m_changeType = ObSyncChangeType.valueOf(map.GetVal(K_CHANGE_TYPE));
		// The ids stay as text and are null when their key is absent.
		m_compID = map.GetVal(K_COMP_ID);
		m_compSDID = map.GetVal(K_COMP_SD_ID);
		m_compWRORID = map.GetVal(K_COMP_WROR_ID);
	}

	public long getGlobalSeqNo() {
		return m_globalSeqNo;
	}

	public ObSyncRecordType getRecordType() {
		return m_recordType;
	}

	public ObSyncChangeType getChangeType() {
		return m_changeType;
	}

	public String getCompID() {
		return m_compID;
	}

	public String getCompSDID() {
		return m_compSDID;
	}

	public String getCompWRORID() {
		return m_compWRORID;
	}
}
