/*
 * Exercises ObKeyValMap's text form and the helpers around it. It covers escaping of special
 * characters, nested maps, number reads with defaults, and ValNameList's two steps of FromString
 * then Parse. It also carries an ObAAAStatus as a string inside a message map.
 */
package oracle.security.am.common.nap.util;

import static org.junit.Assert.*;

import oracle.security.am.common.nap.ObMsgKeys;
import oracle.security.am.common.nap.obauthservicelib.ObAAAStatus;
import org.junit.Test;

public class ObKeyValMapTest {

    @Test
    public void specialValuesAndNestedMapReadBackFromText() {
        ObKeyValMap inner = new ObKeyValMap();
        inner.SetValAlias("Dn", "cn=a b,o=x");
        ObKeyValMap map = new ObKeyValMap();
        map.SetValAlias("msg", "50% = half\tof Z\u00fcrich");
        map.SetValAlias("k ey", inner);
        map.SetValAlias("skipped", (String) null);
        map.SetVal("n", 7);
        map.SetVal("big", 1L << 40);

        String text = map.GetString();
        // msg, k ey, n and big give exactly four space-separated entries. So the null value was
        // dropped, and the spaces inside the key and the values were escaped.
        assertEquals(4, text.split(" ").length);
        assertEquals(text, map.toString());
        ObKeyValMap back = new ObKeyValMap(text);
        assertEquals("50% = half\tof Z\u00fcrich", back.GetVal("msg"));
        // A nested map reads back as text and must be parsed again to reach its entries.
        assertEquals("cn=a b,o=x", new ObKeyValMap(back.GetVal("k ey")).GetVal("Dn"));
        assertNull(back.GetVal("skipped"));
        assertEquals(7, back.GetIntVal("n", 0));
        assertEquals(1L << 40, back.GetLongVal("big", 0));
    }

    @Test
    public void hexEncodeEscapesOnlySpecialBytes() {
        byte[] out = APPUtils.hexEncodeSpecialChars("a=b c%\u00e9+/\n".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // Only =, space, %, newline and the two UTF-8 bytes of é become %XX, while letters, + and
        // / stay as they are.
        assertEquals("a%3Db%20c%25%C3%A9+/%0A", new String(out, java.nio.charset.StandardCharsets.US_ASCII));
    }

    @Test
    public void fromStringIsReadableOnlyAfterParse() {
        ValNameList list = new ValNameList();
        list.SetValAlias("old", "1");
        // FromString drops the old entries, but GetVal sees nothing until Parse runs.
        list.FromString("a=1 b=x%20y");
        assertNull(list.GetVal("a"));
        assertNull(list.GetVal("old"));
        list.Parse();
        assertEquals("x y", list.GetVal("b"));
        assertEquals("a=1 b=x%20y", list.GetString());
    }

    @Test
    public void numbersFallBackToDefaultAndNullTextIsEmpty() {
        // n=abc is not a number, so the default is used; a appears twice and the later value 2
        // wins.
        ObKeyValMap map = new ObKeyValMap("n=abc a=1 a=2");
        assertEquals(5, map.GetIntVal("n", 5));
        assertEquals(-1L, map.GetLongVal("missing", -1L));
        assertEquals(2, map.GetIntVal("a", 0));
        assertEquals("", new ObKeyValMap(null).GetString());
        assertNull(new ObKeyValMap(null).GetVal("a"));
    }

    @Test
    public void statusTravelsInAMessageMap() {
        ObAAAStatus sent = new ObAAAStatus();
        sent.SetMajorStatus(6);
        sent.SetMinorStatus(3);
        ObKeyValMap msg = new ObKeyValMap();
        msg.SetValAlias(ObMsgKeys.kOpStatusKey, sent.toString());

        ObAAAStatus got = new ObAAAStatus();
        got.SetVals(new ObKeyValMap(new ObKeyValMap(msg.GetString()).GetVal(ObMsgKeys.kOpStatusKey)));
        assertEquals(6, got.getMajorStatus());
        assertEquals(sent.toString(), got.toString());

        // SetVals only overwrites keys that are present: gs updates the GSN and the major status
        // stays 6.
        got.SetVals(new ObKeyValMap("gs=42"));
        assertEquals(42L, got.getCurrentGSN());
        assertEquals(6, got.getMajorStatus());
    }
}
