/*
 * Checks that an ObAuthUser, for every NAPVersion, writes its fields into an ObKeyValMap with
 * Append2KeyValMap and survives the trip through that map's text. It then reads the fields back
 * with SetInstance. The second test builds the wire form by hand, to show that SetInstance finds
 * the DN when only a nested id map is sent.
 */
package oracle.security.am.common.nap.obauthservicelib;

import static org.junit.Assert.*;

import oracle.security.am.common.nap.constants.ObNapConstants.NAPVersion;
import oracle.security.am.common.nap.util.ObKeyValMap;
import org.junit.Test;

public class ObAuthUserTest {

    @Test
    public void userTravelsInMapPerNapVersion() {
        for (NAPVersion v : NAPVersion.values()) {
            ObAuthUser user = new ObAuthUser(v);
            user.setDnKey("cn=alice, o=example");
            user.setIp("10.0.0.1");
            // The space and = in the token check that both are escaped and restored.
            user.setSessionToken("tok en=1");
            user.setSst(100);
            user.setSrt(200);
            user.setTokenMaxIdleTime(300);
            user.setTokenLongestIdleTime(400);
            user.setAuthnLevel(2);
            ObKeyValMap map = new ObKeyValMap();
            user.Append2KeyValMap(map);
            assertEquals(map.GetString(), user.toString());

            ObKeyValMap sent = new ObKeyValMap(map.GetString());
            // Under VERSION_3 the token travels under K_SESSIONTOKEN and otherwise under
            // K_AUTHNTOKEN, never under both.
            boolean v3 = v == NAPVersion.VERSION_3;
            assertEquals("tok en=1", sent.GetVal(v3 ? ObAuthUser.K_SESSIONTOKEN : ObAuthUser.K_AUTHNTOKEN));
            assertNull(sent.GetVal(v3 ? ObAuthUser.K_AUTHNTOKEN : ObAuthUser.K_SESSIONTOKEN));

            ObAuthUser got = new ObAuthUser(v);
            got.SetInstance(sent);
            assertEquals("cn=alice, o=example", got.getDn());
            assertEquals("10.0.0.1", got.getIp());
            assertEquals("tok en=1", got.getSessionToken());
            assertEquals(100, got.getSst());
            assertEquals(200, got.getSrt());
            assertEquals(300, got.getTokenMaxIdleTime());
            assertEquals(400, got.getTokenLongestIdleTime());
            assertEquals(2, got.getAuthSchemeLevel());
        }
    }

    @Test
    public void dnFallsBackToDnU() {
        ObKeyValMap authId = new ObKeyValMap();
        // Only K_DNUTF8 inside the K_AUTHNID map is given, and SetInstance still fills the DN from
        // it.
        authId.SetValAlias(ObAuthUser.K_DNUTF8, "cn=bob");
        ObKeyValMap map = new ObKeyValMap();
        map.SetValAlias(ObAuthUser.K_AUTHNID, authId);
        ObAuthUser got = new ObAuthUser();
        got.SetInstance(new ObKeyValMap(map.GetString()));
        assertEquals("cn=bob", got.getDn());
    }
}
