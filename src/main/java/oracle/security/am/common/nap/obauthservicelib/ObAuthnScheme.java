package oracle.security.am.common.nap.obauthservicelib;

import oracle.security.am.common.nap.util.ObKeyValMap;
import oracle.security.am.common.nap.util.ValNameList;

/**
 * Stores basic information about some security domain's authentication scheme
 * used to validate the authentication token provided in the incoming request.
 */
public class ObAuthnScheme {

	private String schemeId;
	private String displayName;
	private long mask;
	private int level;
	private String redirectUrl;

	private ValNameList challengeParameters;
	private ObKeyValMap challengeParametersMap;

	// KeyValMap schemeId keys
	public static final String K_METHOD_MASK = "asm";
	public static final String K_SCHEME_LEVEL = "asl";
	public static final String K_SCHEME_ID = "asi";
	public static final String K_DISPLAY_NAME = "asn";
	public static final String K_REDIRECT_URL = "asr";
	public static final String K_CHALLENGE_PARAMS = "asp";
	public static final String K_REALM = "realm";
	public static final String K_CREDS = "creds";
	public static final String AUTHENTSCHEMEID = "AUTHENTSCHEMEID";
	public static final String SDID = "SDID";
	public static final String K_SSO_COOKIE = "ssoCookie";

	public static final String CHALLENGE_PARAM_FORM = "form";

	/**
	 * Each non-zero value is a separate bit, so they can be OR-ed into a mask, e.g. FORM 0x4 |
	 * SSL_REQUIRED 0x8 = 0xC. ANONYMOUS sets no bit.
	 */
	public static final int ANONYMOUS_AUTHN_SCHEME = 0;
	public static final int BASIC_AUTHN_SCHEME = 0x1;
	public static final int X509_AUTHN_SCHEME = 0x80;
	public static final int FORM_AUTHN_SCHEME = 0x4;
	public static final int SSL_REQUIRED_FLAG = 0x8;
	public static final int WNA_AUTHN_SCHEME = 0x20;
	public static final int DAP_AUTHN_SCHEME = 0x40;
	public static final int OAM10G_AUTHN_SCHEME = 0x100;

	/**
	 * Fill in this object with the information contained in the given KeyValMap
	 * 
	 * 
	 * @param map
	 */
	public void SetVals(ObKeyValMap map) {
		// An int is read and widened into the long mask. The second argument, 0, is passed for
		// mask and level.
		this.mask = map.GetIntVal(ObAuthnScheme.K_METHOD_MASK, 0);
		this.level = map.GetIntVal(ObAuthnScheme.K_SCHEME_LEVEL, 0);
		this.schemeId = map.GetVal(ObAuthnScheme.K_SCHEME_ID);
		this.displayName = map.GetVal(ObAuthnScheme.K_DISPLAY_NAME);
		this.redirectUrl = map.GetVal(ObAuthnScheme.K_REDIRECT_URL);
		// The same text is parsed twice, once as a list and once as a map. Only the map is
		// exposed, through getChallengeParameters.
		String challengeParamString = map.GetVal(ObAuthnScheme.K_CHALLENGE_PARAMS);
		if (challengeParamString != null) {
			challengeParameters = new ValNameList();
			challengeParameters.FromString(challengeParamString);
			challengeParametersMap = new ObKeyValMap(challengeParamString);
		} else {
			challengeParameters = null;
			challengeParametersMap = null;
		}
	}

	/**
	 * @return the authentication level
	 */
	public int getLevel() {
		return this.level;
	}

	/**
	 * @return the redirect url
	 */
	public String getRedirectUrl() {
		return this.redirectUrl;
	}

	/**
	 * @return the authentication scheme's mask integer
	 */
	public long getMask() {
		return this.mask;
	}

	/**
	 * @return the scheme id
	 */
	public String getSchemeId() {
		return this.schemeId;
	}

	/**
	 * @return the authentication scheme's display name
	 */
	public String getDisplayName() {
		return this.displayName;
	}

	/**
	 * Returns the challenge parameters as a key/value map.
	 *
	 * @return the challenge parameters
	 */
	public ObKeyValMap getChallengeParameters() {
		// Null when the last SetVals had no asp entry.
		return this.challengeParametersMap;
	}
}
