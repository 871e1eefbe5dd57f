/*
 * Builds an encrypted session cookie from the fields of a CookieContent. makeSessionToken joins
 * the fields into one string, hashes it with the two createValidationHash overloads (UTF-8 bytes,
 * then an MD5 digest, then Base64), and writes the fields as a key/value map followed by "
 * validate=" and the hash. getEncryptedSessionToken encrypts that token with AES/CBC behind a
 * fresh 16-byte IV and Base64-encodes the result. All random bytes come from the shared
 * SecureRandomPool, and each generator is returned in a finally block. The NAP version decides
 * which fields are hashed and stored, so both steps must branch on the same version.
 */
package oracle.security.am.common.nap.util.encryptor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import oracle.security.am.common.exceptions.NAPException;
import oracle.security.am.common.nap.constants.ObNapConstants;
import oracle.security.am.common.nap.util.APPUtils;
import oracle.security.am.common.nap.util.Base64;
import oracle.security.am.common.nap.util.CookieContent;
import oracle.security.am.common.nap.util.NAPLogger;
import oracle.security.am.common.nap.util.ObKeyValMap;

/**
 *
 * Utility class for encryption of data. 
 */
public class CookieEncryptor {

    /**
     * AES key bytes; their length picks AES-128, 192 or 256, and any other length makes
     * cipher.init throw InvalidKeyException, which doAESEncryption wraps in a NAPException.
     */
    private byte[] encryptKey = null;
    /**
     * Chosen once per instance; VERSION_4 and VERSION_3 each add their own fields in
     * makeSessionToken, and any other version gets only the common ones.
     */
    private ObNapConstants.NAPVersion napVersion;
    /**
     * Source of every field in the token; getEncryptedSessionToken dereferences it, so it must be
     * set.
     */
    private CookieContent cookieContent;

    private final static Logger logger = NAPLogger.getLogger();
    private final static String CLASS_NAME = "CookieEncryptor";

    /**
     * Keys written into the key/value map of the token; VALIDATE labels the hash that follows the
     * map.
     */
    public static final String ACL = "ACL";
    public static final String AUTHID = "AuthId";
    public static final String IP = "Ip";
    public static final String SST = "SST";
    public static final String TCT = "TCT";
    public static final String SESSIONID = "SessionId";
    public static final String SRT = "SRT";
    public static final String MIST = "MIST";
    public static final String LIST = "LIST";
    public static final String VALIDATE = "validate";
    /**
     * Joined with VALIDATE as SPACE + VALIDATE + EQUAL, giving the separator " validate=" between
     * the map and the hash.
     */
    public static final char EQUAL = '=';
    public static final char SPACE = ' ';

    public static final String DN = "DnU";
    /**
     * Map key for the encoded salt, used only under VERSION_4.
     */
    public static final String SALT = "Salt";

    /*****************************************
     * 	CONSTRUCTORS
     ******************************************/
    public CookieEncryptor(ObNapConstants.NAPVersion napVersion, CookieContent data, byte[] encryptKey) {
        this.encryptKey = encryptKey;
        this.napVersion = napVersion;
        this.cookieContent = data;
    }

    /**
     * Leaves encryptKey and cookieContent null; such an instance can still use generateSessionID
     * and createValidationHash, but makeSessionToken would fail and be wrapped as a NAPException.
     */
    public CookieEncryptor(ObNapConstants.NAPVersion napVersion) {
        this.napVersion = napVersion;
    }

    /**
     * Returns the plain token as UTF-8 bytes: the map string, then " validate=", then the hash
     * bytes passed through APPUtils.hexEncodeSpecialChars. Every value that feeds the hash is also
     * put in the map.
     */
    private byte[] makeSessionToken() throws NAPException {
        final String METHOD_NAME = "makeSessionToken";
        logger.entering(CLASS_NAME, "makeSessionToken");
        byte[] sessionToken = null;
        try {
            // Seconds since the epoch; for example 12345 ms becomes 12. The same value goes into
            // the hash and into the map under TCT or SST.
            long currentTime = System.currentTimeMillis()/1000;
            String srt = cookieContent.getSessionRefreshTime();
            // SRT falls back to the current time when the content has none; it is used only under
            // VERSION_3.
            if(srt == null)
                    srt = Long.toString(currentTime);
            /*************************************************
             * Generating encoded salt from random number
             *************************************************/
            StringBuilder sbuff = new StringBuilder();
            String szAuthId = cookieContent.getAuthIdentifier();

            String salt = null;
            // Under VERSION_4 a random salt leads the hashed string and is stored under Salt, so
            // two tokens with identical fields still get different hashes.
            if (napVersion == ObNapConstants.NAPVersion.VERSION_4) {
                salt = CookieEncryptor.generateEncodedSalt();
                strictAppend(sbuff, salt);
            }

            // Hash input order: salt (VERSION_4 only), auth id, client IP, auth level, time, SRT
            // (VERSION_3 only), session id, with no separators. Reordering these lines changes
            // every hash.
            strictAppend(sbuff, szAuthId);
            strictAppend(sbuff, cookieContent.getClientIPAddress());
            strictAppend(sbuff, cookieContent.getAuthLevel());
            strictAppend(sbuff, Long.toString(currentTime));
            if(napVersion == ObNapConstants.NAPVersion.VERSION_3)
                    strictAppend(sbuff, srt);
            strictAppend(sbuff, cookieContent.getSessionIdentifier());

            /*************************************************
             * Cookie data now formed. Creating the validation
             * hash over it.
             *************************************************/
            String stringToBeHashed = sbuff.toString();
            sbuff = null;
            byte[] vhash = createValidationHash(stringToBeHashed);

            ObKeyValMap keyValMap = new ObKeyValMap();

            if (napVersion == ObNapConstants.NAPVersion.VERSION_4) {
                keyValMap.SetValAlias(SALT, salt);
            }
            keyValMap.SetValAlias(ACL, cookieContent.getAuthLevel());
            keyValMap.SetValAlias(AUTHID, szAuthId);
            keyValMap.SetValAlias(IP, cookieContent.getClientIPAddress());
            // The token time is keyed TCT under VERSION_4 and SST under every other version.
            if(napVersion == ObNapConstants.NAPVersion.VERSION_4)
                    keyValMap.SetValAlias(TCT, Long.toString(currentTime));
            else
                    keyValMap.SetValAlias(SST, Long.toString(currentTime));
            keyValMap.SetValAlias(SESSIONID, cookieContent.getSessionIdentifier());

            // MIST and LIST are stored in the token but are not part of the hashed string.
            if(napVersion == ObNapConstants.NAPVersion.VERSION_3) {
                    keyValMap.SetValAlias(SRT, srt);
                    keyValMap.SetValAlias(MIST, cookieContent.getMaxIdleSessionTime());
                    keyValMap.SetValAlias(LIST, cookieContent.getLongestIdleSessionTime());
            }

            ByteArrayOutputStream oBs = new ByteArrayOutputStream();
            // The map string and the separator are encoded as UTF-8; the hash is written right
            // after " validate=".
            oBs.write(keyValMap.GetString().getBytes("UTF-8"));
            oBs.write((SPACE + VALIDATE + EQUAL).getBytes("UTF-8"));
            oBs.write(APPUtils.hexEncodeSpecialChars(vhash));
            oBs.flush();

            sessionToken = oBs.toByteArray();
            oBs.close();
            logger.exiting(CLASS_NAME, CLASS_NAME, new String(sessionToken));
        } catch (Exception e) {
            NAPException exception = new NAPException("Exception in creating NAP Cookie. ", e);
            logger.throwing(CLASS_NAME, CLASS_NAME, exception);
            throw exception;
        }
        return sessionToken;
    }

    /**
     * Skips null values, because StringBuilder.append(String) would otherwise add the four
     * characters "null" to the hashed string.
     */
    private void strictAppend(StringBuilder strbuf, String value)
    {
        if(value != null) {
            strbuf.append(value);
        }
    }

    /**
     * Encrypts the give byte array with encrypt key using AES encryption method
     * CBC mode and PKCS#5Padding. This method generates a 16 byte random exChange IV.
     * 
       * @param encryptKey - key using which data needs to be encrypted
       * @param toEncrypt - data to be encrypted
       * @return - encrypted data
       * @throws NAPException - if any error occurred while encrypting data
     */
    public static byte[] doAESEncryption(byte[] encryptKey, byte[] toEncrypt) throws NAPException {
        final String METHOD_NAME = "doAESEncryption";
        logger.entering(CLASS_NAME, "doAESEncryption");
        byte[] encryptedOutput = null;

        byte[] salt = null;
        try {
            // A new random IV is drawn on every call; its 16 bytes match the AES block size that
            // CBC requires of the IvParameterSpec.
            salt = CookieEncryptor.generateSalt();
            SecretKeySpec skeySpec = new SecretKeySpec(encryptKey, "AES");
            // PKCS5Padding is same as PKCS7padding.
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            final IvParameterSpec iv = new IvParameterSpec(salt);

            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            final byte[] encrypted = cipher.doFinal(toEncrypt);
            final ByteArrayOutputStream oBArr = new ByteArrayOutputStream();

            // The IV goes first, so a reader splits off the first 16 bytes before decrypting.
            oBArr.write(salt);
            oBArr.write(encrypted);
            oBArr.flush();
            encryptedOutput = oBArr.toByteArray();
            oBArr.close();
            if (logger.isLoggable(Level.FINER)) {
                logger.log(Level.FINER, "Byte stream length after encryption: {0}", ((encryptedOutput == null) ? 0
                        : encryptedOutput.length));
            }
        } catch (NoSuchAlgorithmException e) {
            logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, "Exception in encryption", e);
            throw new NAPException("Exception in encryption", e);
        } catch (NoSuchPaddingException e) {
            logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, "Exception in encryption", e);
            throw new NAPException("Exception in encryption", e);
        } catch (InvalidKeyException e) {
            logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, "Exception in encryption", e);
            throw new NAPException("Exception in encryption", e);
        } catch (InvalidAlgorithmParameterException e) {
            logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, "Exception in encryption", e);
            throw new NAPException("Exception in encryption", e);
        } catch (IllegalBlockSizeException e) {
            logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, "Exception in encryption", e);
            throw new NAPException("Exception in encryption", e);
        } catch (BadPaddingException e) {
            logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, "Exception in encryption", e);
            throw new NAPException("Exception in encryption", e);
        } catch (IOException e) {
            logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, "Exception in encryption", e);
            throw new NAPException("Exception in encryption", e);
        }
        logger.exiting(CLASS_NAME, "doAESEncryption");
        return encryptedOutput;
    }

    /**
     * This function provides salt of length 16 bytes
     *
     * @return byte after generating salt
     * @throws NAPException
     */
    public static byte[] generateSalt() throws NAPException
    {
        final String METHOD_NAME = "generateSalt";
        logger.entering(CLASS_NAME, "generateSalt");
            SecureRandom random = null;
        // the generator goes back to the pool it was leased from, even if the pool is reconfigured
        SecureRandomPool pool = SecureRandomPool.getInstance();
        byte[] randomBytes = new byte[16];

        try {
                // If lease throws, random stays null, and retunToPool ignores null in the finally
                // block.
                random = pool.lease();
                random.nextBytes(randomBytes);
        } catch (Exception e) {
            logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, "Exception in encryption", e);
            throw new NAPException("Exception in generating the salt", e);
        } finally {
                // The return happens in finally, so the generator goes back to the pool even when
                // nextBytes fails.
                pool.retunToPool(random);
        }
        logger.exiting(CLASS_NAME, "generateSalt");
        return randomBytes;
    }

    /**
     * This function provides the first 16 characters of the Base64 encoding
     * of 16 random bytes.
     *
     * @return String holding the encoded salt
     * @throws NAPException
     */
    public static String generateEncodedSalt() throws NAPException
    {
        final String METHOD_NAME = "generateEncodedSalt";
        logger.entering(CLASS_NAME, "generateEncodedSalt");
            SecureRandom random = null;
        SecureRandomPool pool = SecureRandomPool.getInstance();
        byte[] randomBytes = new byte[16];

        try {
            // The inner try returns the generator before encoding starts. A NAPException it throws
            // is caught by the outer catch (Exception) and wrapped a second time.
            try {
                random = pool.lease();
                random.nextBytes(randomBytes);
            } catch (Exception e) {
                logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, "Exception in encryption", e);
                throw new NAPException("Exception in generating the salt", e);
            } finally {
                pool.retunToPool(random);
            }
            byte[] encoded = Base64.encodeBase64(randomBytes);
            // Decoded as US-ASCII because Base64 output is plain ASCII; an encoding shorter than
            // 16 bytes would make this constructor throw, and that too becomes a NAPException.
            String salt = new String(encoded, 0, 16, "US-ASCII");
            logger.exiting(CLASS_NAME, "generateEncodedSalt");
            return salt;
        } catch (UnsupportedEncodingException e) {
            logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, "Exception in encryption", e);
            throw new NAPException("Exception in generating the salt", e);
        } catch (Exception e) {
            logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, "Exception in encryption", e);
            throw new NAPException("Exception in generating the salt", e);
        }
    }

    /**
     * This function provides a non-negative random number added to the
     * current time in milliseconds
     *
     * @return String which is a random number
     * @throws NoSuchAlgorithmException
     */
    public String generateSessionID() throws NoSuchAlgorithmException {
        final String METHOD_NAME = "generateSessionID";
            SecureRandom random = null;
        SecureRandomPool pool = SecureRandomPool.getInstance();
        byte[] randomBytes = new byte[4];
        
        try {
                random = pool.lease();
                random.nextBytes(randomBytes);
            
            }catch (Exception e) {
            logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, "Exception in encryption", e);
            throw new NoSuchAlgorithmException("Exception in generating the salt", e);
            
            } finally {
                pool.retunToPool(random);
            }
        
        // BigInteger reads the bytes as two's complement, so abs is needed to keep the number
        // non-negative; BigInteger also keeps abs(-2^31) from overflowing.
        BigInteger oRandomNum = new BigInteger(randomBytes).abs();
        long currentTime = new Date().getTime();
        BigInteger oCurrentTime = new BigInteger(currentTime + "");
        return (oRandomNum.add(oCurrentTime)).toString();
    }

    /**
     * This function creates Validation hash on the passed string.
     * The string is hashed as UTF-8 bytes and the hash is returned
     * base64 encoded.
     * 
     * @param stringToBeHashed - String that needs to be hashed
     * @return - base64 encoded hash of the passed string
     * @throws NAPException if input string is null
     */
    public byte[] createValidationHash(String stringToBeHashed) throws NAPException {
        final String METHOD_NAME = "createValidationHash";
        logger.entering(CLASS_NAME, "createValidationHash");
        // Checked before getBytes so that null input gives a NAPException rather than a
        // NullPointerException.
        if (stringToBeHashed == null) {
            logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, "The string to be create validate hash passed NULL");
            throw new NAPException("The string to be create validate hash passed NULL");
        }

        byte[] vHash = null;
        try {
            vHash = createValidationHash(stringToBeHashed.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, "Exception in creating validation hash: " + e.getMessage());
            throw new NAPException("Exception in creating validation hash ", e);
        }
        // encode this to base 64
        vHash = Base64.encodeBase64(vHash);

        if (logger.isLoggable(Level.FINER)) {
            String message = "Input: {0}, B64 encoded hash: {1}, Raw bytes: {2}";
            Object[] params = {stringToBeHashed, new String(Base64.encodeBase64(vHash)), getByteArrayAsString(vHash)};
            logger.logp(Level.FINER, CLASS_NAME, METHOD_NAME, message, params);
        }
        logger.exiting(CLASS_NAME, "createValidationHash");
        return vHash;
    }

    /**
     * This function creates the MD5 validation hash of the passed bytes.
     * 
     * @param bytesToBeHashed - bytes that need to be hashed
     * @return - raw MD5 digest of the passed bytes
     * @throws NAPException if input is null
     */

    private byte[] createValidationHash(byte[] bytesToBeHashed) throws NAPException {
        final String METHOD_NAME = "createValidationHash";
        logger.entering(CLASS_NAME, "createValidationHash");
        if (bytesToBeHashed == null) {
            logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, "The string to be create validate hash passed NULL");
            throw new NAPException("The string to be create validate hash passed NULL");
        }

        MessageDigest md = null;
        byte[] validateHash = null;
        try {
            md = MessageDigest.getInstance("MD5");
            md.update(bytesToBeHashed, 0, bytesToBeHashed.length);
            byte[] barrValidationHash = md.digest();

            // release the reference
            md = null;

            ByteArrayOutputStream ob = new ByteArrayOutputStream();
            ob.write(barrValidationHash);
            ob.flush();
            validateHash = ob.toByteArray();
            ob.close();
        } catch (NoSuchAlgorithmException e) {
            logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, "Exception in encryption", e);
            throw new NAPException("Exception in generating the salt", e);
        } catch (IOException e) {
            logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, "Exception in encryption", e);
            throw new NAPException("Exception in generating the salt", e);
        }
        logger.exiting(CLASS_NAME, "createValidationHash");
        return validateHash;
    }

    /**
     * Fixed order: build the plain token, encrypt it with the IV in front, then Base64-encode the
     * whole so it fits in a cookie. Requires the three-argument constructor.
     */
    public byte[] getEncryptedSessionToken() throws NAPException {
        final String METHOD_NAME = "getEncryptedSessionToken";
        logger.entering(CLASS_NAME, "getEncryptedSessionToken");
        byte[] token = makeSessionToken();
        byte[] encryptedToken = doAESEncryption(encryptKey, token);
        byte[] encodedOutput = Base64.encodeBase64(encryptedToken);
        if (logger.isLoggable(Level.FINER)) {
            logger.log(Level.FINER, "Formed encoded cookie of length : " + encodedOutput.length);
        }
        logger.exiting(CLASS_NAME, "getEncryptedSessionToken");
        return encodedOutput;
    }

    /**
     * Returns a comma separated list of integers representing the bytes(signed) in the input
     * @param inBytes
     * @return A comma sepearated list of the integers representing each byte 
     */

    public static String getByteArrayAsString(byte[] inBytes) {
        StringBuilder strBuilder = new StringBuilder();
        for (int cnt = 0; cnt < inBytes.length; cnt++) {
            if (cnt != 0) {
                strBuilder.append(',');
            }
            strBuilder.append(inBytes[cnt]);
        }
        return strBuilder.toString();
    }
}
