/*
 * Holds the string keys under which fields are put into and read out of NAP messages; the
 * handshake in ObMessageChannelWrapper passes kCompIDKey, kOpStatusKey, kReturnKey and
 * kOpenModeAAAFlushKey to SetValAlias, GetVal and GetIntVal. Most keys are two letters, while the
 * DCC keys are whole words. Several names share one value, so the message a key is used in decides
 * which field it means, and two names with equal values always name the same key.
 */
package oracle.security.am.common.nap;

/**
 * A Class for storing Key names of Messages used for communicating with the
 * Authz Service
 */
public class ObMsgKeys {
	public static final String kAAAEventKey = "aa";
	public static final String kAAAConfigKey = "ac";
	public static final String kAuthEventKey = "ae";
	public static final String kAccessManagementKey = "am";
	public static final String kAdditionalInfo = "ai";
	public static final String kAuthentInfoKey = "an";
	public static final String kAuthUserKey = "au";
	public static final String kSessionToken = "at";
	public static final String kAuthnToken = "nt";
	public static final String kAuthnSchemeKey = "as";
	public static final String kConfigInfoKey = "ci";
	/**
	 * The handshake sends the client ID under this key in the challenge request and reads the
	 * server ID from the reply under the same key.
	 */
	public static final String kCompIDKey = "cm";
	public static final String kLastConfigTimeKey = "ct";
	public static final String kClearTextKey = "cx";
	public static final String kDiagnosticKey = "dk";
	public static final String kEncryptedTextKey = "ex";
	public static final String kPolicyActionsKey = "pa";
	public static final String kPostDataKey = "pd";
	public static final String kReqContextKey = "rc";
	public static final String kReport = "re";
	public static final String kRetainerInfoKey = "ri";
	public static final String kReportOp = "rn";
	public static final String kResourceOpKey = "ro";
	public static final String kReportType = "rp";
	/**
	 * The handshake reads this with a default of 0, so a reply that lacks it or carries 0 is
	 * treated as a failure.
	 */
	public static final String kReturnKey = "rt";
	public static final String kSchemeIdKey = "sc";
	public static final String kSyncInfoEventKey = "si";
	public static final String kAuthnStatusKey = "sn";
	public static final String kSharedSecretKey = "ss";
	/**
	 * Its value is parsed into an ObKeyValMap and then an ObAAAStatus; a major status of 98 in the
	 * challenge reply ends the handshake as a version error.
	 */
	public static final String kOpStatusKey = "st";
	public static final String kSeqNumKey = "sq";
	public static final String kAuthzStatusKey = "sz";
	public static final String kUserCredsKey = "uc";
	public static final String kWGStaticConfig = "ws";
	public static final String kEmitDiagnosticResponseKey = "dr";

	/**
	 * Same value, "sc", as kSchemeIdKey above.
	 */
	public static final String ksyncOperationMode = "sc";
	/**
	 * Set to "1" in every challenge request the handshake sends.
	 */
	public static final String kOpenModeAAAFlushKey = "of";
	public static final String kBannerInfoKey = "bi";
	public static final String kAsdkStartTime = "ab";
	public static final String kAgentId = "ad";
	public static final String kAgentType = "ag";
	public static final String kAgentVersion = "av";
	public static final String kAgentInstallDir = "ax";
	public static final String kAgentInstanceDir = "az";
	public static final String kHostName = "hs";
	public static final String kAsdkUserInfo = "ui";

	public static final String kAgentServer = "wr";
	public static final String kOsInfo = "oi";

	// New Sync session Protocol KEYS......
	public static final String kSessionId = "si";
	/**
	 * The sync session keys reuse values from above: "si", "ui", "aa", "az", "sn" and "sz" also
	 * belong to kSyncInfoEventKey, kAsdkUserInfo, kAAAEventKey, kAgentInstanceDir, kAuthnStatusKey
	 * and kAuthzStatusKey.
	 */
	public static final String kSessionDetails = "sd";
	public static final String kUserId = "ui";
	public static final String kAuthenticationActions = "aa";
	public static final String kAuthorizationActions = "az";
	public static final String kAuthenticationStatus = "sn";
	public static final String kAuthorizationStatus = "sz";
	public static final String kAuthorizationPolicyName = "pn";
	public static final String kAuthorizationPolicyCacheFlag = "cf";
	
	//Additional Info keys
	public static final String kServerName="sn";
	public static final String kServerVersion="sv";
	public static final String kServerHealth = "sh";
	public static final String kScopeDescriptor = "sd";
	public static final String kIdentityAsserted = "is";
	/**
	 * "cx" is also kClearTextKey; likewise kActionType shares "at" with kSessionToken and
	 * kActionData shares "ad" with kAgentId.
	 */
	public static final String kState = "cx";
	public static final String kInitiatorAgent = "ia";
	public static final String kInitiatorToken = "it";
	public static final String kFlags = "fl";
	public static final String kCredentials = "cr";
	public static final String kActionType = "at";
	public static final String kActionData = "ad";
	public static final String kRedirectUrl ="ru";
	
	//DCC keys
	public static final String kCurrentAgents = "CurrentAgents";
	/**
	 * Unlike the others, these keys are full words, not two-letter codes.
	 */
	public static final String kAddedAgents = "AddedAgents";
	public static final String kDeletedAgents = "DeletedAgents";
	public static final String kIsDCCAgent = "isDCCAgent";
	
	//Logout related Keys
	public static final String kLogoutCallBackUrls = "cb";
	public static final String kEndUrl = "eu";
	public static final String kValidateEndUrl = "vu";
	
	//NAP version key
	public static final String kNAPVersion = "vr";

}
