/*
 * Wraps the JDK encoder and returns bytes, not a String; the bytes of hi give aGk=.
 */
package oracle.security.am.common.nap.util;

/**
 * Standard Base64 encoding.
 */
public class Base64
{
    /**
     * @return the standard Base64 encoding of data, with '=' padding
     */
    public static byte[] encodeBase64(byte[] data)
    {
        return java.util.Base64.getEncoder().encode(data);
    }
}
