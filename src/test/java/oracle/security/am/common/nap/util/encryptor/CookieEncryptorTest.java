/*
 * Checks the session tokens CookieEncryptor builds by decrypting them here with the same AES key.
 * It compares the fields and the validation hash for each NAP version, and also checks salt
 * length, session-id form and key-length failure.
 */
package oracle.security.am.common.nap.util.encryptor;

import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import oracle.security.am.common.nap.constants.ObNapConstants.NAPVersion;
import oracle.security.am.common.nap.util.CookieContent;
import oracle.security.am.common.nap.util.ObKeyValMap;
import org.junit.Test;

public class CookieEncryptorTest {

    /**
     * The key is 16 bytes, so the cipher runs as AES-128.
     */
    private static final byte[] KEY = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);

    /**
     * Expects a token laid out as Base64 of a 16-byte IV followed by AES/CBC/PKCS5 cipher text.
     * The plain text is a UTF-8 ObKeyValMap.
     */
    private static ObKeyValMap decrypt(byte[] token) throws Exception {
        byte[] raw = Base64.getDecoder().decode(token);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(Arrays.copyOf(raw, 16)));
        byte[] plain = c.doFinal(raw, 16, raw.length - 16);
        return new ObKeyValMap(new String(plain, StandardCharsets.UTF_8));
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(d);
    }

    @Test
    public void tokenCarriesFieldsAndValidationHashPerVersion() throws Exception {
        // From the checks below, the last five arguments land as ACL 2, session id s1, SRT 500,
        // MIST 60 and LIST 30.
        CookieContent content = new CookieContent("cn=alice, o=x", "10.0.0.1", "2", "s1", "500", "60", "30");

        ObKeyValMap v3 = decrypt(new CookieEncryptor(NAPVersion.VERSION_3, content, KEY).getEncryptedSessionToken());
        assertEquals("cn=alice, o=x", v3.GetVal(CookieEncryptor.AUTHID));
        assertEquals("500", v3.GetVal(CookieEncryptor.SRT));
        assertEquals("60", v3.GetVal(CookieEncryptor.MIST));
        assertEquals("30", v3.GetVal(CookieEncryptor.LIST));
        assertNull(v3.GetVal(CookieEncryptor.SALT));
        String sst = v3.GetVal(CookieEncryptor.SST);
        // Version 3 has no salt, and its hash is the Base64 MD5 of DN, IP, ACL, SST, SRT and
        // session id joined with no separator.
        assertEquals(md5("cn=alice, o=x10.0.0.12" + sst + "500s1"), v3.GetVal(CookieEncryptor.VALIDATE));

        ObKeyValMap v4 = decrypt(new CookieEncryptor(NAPVersion.VERSION_4, content, KEY).getEncryptedSessionToken());
        String salt = v4.GetVal(CookieEncryptor.SALT);
        String tct = v4.GetVal(CookieEncryptor.TCT);
        assertEquals("2", v4.GetVal(CookieEncryptor.ACL));
        assertEquals("s1", v4.GetVal(CookieEncryptor.SESSIONID));
        assertNull(v4.GetVal(CookieEncryptor.SRT));
        // Version 4 adds a salt and TCT and drops SRT, then hashes salt, DN, IP, ACL, TCT and
        // session id in that order.
        assertEquals(md5(salt + "cn=alice, o=x10.0.0.12" + tct + "s1"), v4.GetVal(CookieEncryptor.VALIDATE));
    }

    @Test
    public void saltsAndSessionIds() throws Exception {
        assertEquals(16, CookieEncryptor.generateEncodedSalt().length());
        assertEquals(16, CookieEncryptor.generateSalt().length);
        assertTrue(new CookieEncryptor(NAPVersion.VERSION_4).generateSessionID().matches("\\d+"));
    }

    @Test(expected = Exception.class)
    public void badKeyLengthFails() throws Exception {
        // Neither array has an AES key length of 16, 24 or 32 bytes, so the call is expected to
        // throw whichever one is the key.
        CookieEncryptor.doAESEncryption(new byte[5], new byte[1]);
    }
}
