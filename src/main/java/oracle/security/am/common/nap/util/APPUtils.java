/*
 * Escapes bytes so that key/value map text can be split on spaces and '=' without ambiguity;
 * ObKeyValMap decodes it again.
 */
package oracle.security.am.common.nap.util;

import java.io.ByteArrayOutputStream;

/**
 * Helpers for the text form of key/value maps.
 */
public class APPUtils
{
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * Escapes the bytes that cannot stand in a key/value map's text: space, '=', '%', control
     * bytes and non-ASCII bytes each become %XX (upper-case hex). Other bytes are copied.
     *
     * @param in bytes to escape (UTF-8 for text)
     * @return the escaped bytes
     */
    public static byte[] hexEncodeSpecialChars(byte[] in)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream(in.length);
        for (byte b : in)
        {
            // Masking makes the byte unsigned, so 0xC3 is 195, not -61, and falls in the escaped
            // range.
            int c = b & 0xff;
            if (c <= 0x20 || c >= 0x7f || c == '=' || c == '%')
            {
                out.write('%');
                // For c up to 255 both nibbles index HEX: a b=c becomes a%20b%3Dc, and é, UTF-8 C3
                // A9, becomes %C3%A9.
                out.write(HEX[c >> 4]);
                out.write(HEX[c & 0xf]);
            }
            else
            {
                out.write(c);
            }
        }
        return out.toByteArray();
    }
}
