/*
 * Numbers each message type sent to the service as an int opcode; the handshake casts kInitNAP,
 * kNAPAuthnChallengeReq and kNAPAuthnChallengeResponse to short when it builds each ObMessage, so
 * every value here must fit in a short. The values are not contiguous: 27 to 29 have no name, and
 * 100 sits before 31 to 40 in the listing.
 */
package oracle.security.am.common.nap;

/**
 * A Class for storing OpCodes of Messages used for communicating with the Authz
 * Service
 */
public class ObMsgOpCodes {
	public static final int kServerDiagnosticEvent = 0;
	public static final int kIsResrcOpProtected = 1;
	public static final int kGetAuthEventActions = 2;
	public static final int kAuthenticate = 3;
	public static final int kIsAuthorized = 4;
	public static final int kAuditEvent = 5;
	public static final int kSyncInfoEvent = 6;
	public static final int kGetSyncRecord = 7;
	public static final int kGetConfigInfo = 8;
	public static final int kUpdateConfig = 9;
	public static final int kGetSharedSecret = 10;
	public static final int kDiagnosticEvent = 11;
	public static final int kGetAuthnScheme = 12;
	/**
	 * The handshake sends 13, then 14, then 15, and reads one reply after each before it moves on.
	 */
	public static final int kInitNAP = 13;
	public static final int kNAPAuthnChallengeReq = 14;
	public static final int kNAPAuthnChallengeResponse = 15;
	public static final int kAuthenticateAndAuthorizeDeprecated = 16;
	public static final int kManagementRequest = 17;
	public static final int kReport = 18;
	public static final int kGetSessionInfo = 19;
	public static final int kIsAuthorizedWRefreshAndAudit = 20;
	public static final int kGenerateSessionToken = 21;
	public static final int kAuthenticateWAudit = 22;
	public static final int kNAPWGStaticConfig = 23;
	public static final int kGetNewSessionToken = 24;
	public static final int kEncrypt = 25;
	public static final int kDecrypt = 26;
	/**
	 * The numbering jumps from 26 to 30; no name here uses 27, 28 or 29.
	 */
	public static final int kBannerInfo = 30;
	/**
	 * At 100 this is the largest code, which still fits the short cast.
	 */
	public static final int kDiagnosticRequest = 100;

	// New Sync session Protocol opcodes...
	public static final int kUpdateSession = 31;// 0x1f
	public static final int kReadSession = 32;// 0x20
	public static final int kTerminateSession = 33;// 0x21
	public static final int kEnumerateSessions = 34;// 0x22
	
	public static final int kSessionLessAuthn = 35;
	
	public static final int kLogOut = 36;
	/**
	 * A separate code from kAuthenticateAndAuthorizeDeprecated, which is 16.
	 */
	public static final int kAuthenticateAndAuthorize = 37;//0x25
	public static final int kGetScopedSessionToken = 38;//0x26
	public static final int kGetScopedSessionTokenForIdentityAsserted = 39; //0x27
	public static final int kDCCAuthenticate = 40;
}
