/*
 * Checks that ObAuthnScheme.SetVals reads a scheme from an ObKeyValMap that has been through its
 * text form: mask, level, id, display name, redirect URL and the nested challenge-parameter map.
 * It also checks that SetVals falls back to defaults when entries are missing or unreadable.
 */
package oracle.security.am.common.nap.obauthservicelib;

import static org.junit.Assert.*;

import oracle.security.am.common.nap.util.ObKeyValMap;
import org.junit.Test;

public class ObAuthnSchemeTest {

    @Test
    public void setValsReadsFieldsAndChallengeParameters() {
        ObKeyValMap params = new ObKeyValMap();
        // The challenge parameters are a map nested as one value of the outer map, not flattened
        // into it.
        params.SetValAlias(ObAuthnScheme.CHALLENGE_PARAM_FORM, "/login.html");
        params.SetValAlias(ObAuthnScheme.K_CREDS, "userid password");
        ObKeyValMap map = new ObKeyValMap();
        map.SetVal(ObAuthnScheme.K_METHOD_MASK, ObAuthnScheme.FORM_AUTHN_SCHEME | ObAuthnScheme.SSL_REQUIRED_FLAG);
        map.SetVal(ObAuthnScheme.K_SCHEME_LEVEL, 2);
        map.SetValAlias(ObAuthnScheme.K_SCHEME_ID, "FormScheme");
        map.SetValAlias(ObAuthnScheme.K_DISPLAY_NAME, "Form Scheme");
        map.SetValAlias(ObAuthnScheme.K_REDIRECT_URL, "https://h/x?a=b");
        map.SetValAlias(ObAuthnScheme.K_CHALLENGE_PARAMS, params);

        ObAuthnScheme scheme = new ObAuthnScheme();
        scheme.SetVals(new ObKeyValMap(map.GetString()));
        // The OR of FORM_AUTHN_SCHEME and SSL_REQUIRED_FLAG is expected to read back as 0xC.
        assertEquals(0xC, scheme.getMask());
        assertEquals(2, scheme.getLevel());
        assertEquals("FormScheme", scheme.getSchemeId());
        assertEquals("Form Scheme", scheme.getDisplayName());
        assertEquals("https://h/x?a=b", scheme.getRedirectUrl());
        assertEquals("/login.html", scheme.getChallengeParameters().GetVal(ObAuthnScheme.CHALLENGE_PARAM_FORM));
        assertEquals("userid password", scheme.getChallengeParameters().GetVal(ObAuthnScheme.K_CREDS));
    }

    @Test
    public void missingOrBadEntriesGiveDefaults() {
        ObAuthnScheme scheme = new ObAuthnScheme();
        // With only asm=x, whose value is not a number, the mask is 0 and the id and parameter map
        // stay null.
        scheme.SetVals(new ObKeyValMap("asm=x"));
        assertEquals(0, scheme.getMask());
        assertNull(scheme.getSchemeId());
        assertNull(scheme.getChallengeParameters());
    }
}
