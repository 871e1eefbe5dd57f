/*
 * Writes and reads a flat text encoding in which each field is key, '=', one action character, the
 * data and ';'. Integers are plain decimal; strings carry their UTF-8 byte length and ':' before
 * the text, e.g. name=+5:hello;. One StringBuilder serves both directions: the serialize methods
 * and startObject/endObject append to it, while the deserialize methods consume it from the cursor
 * index, so fields must be read in the order they were written. The version field v is written
 * first by the int constructor and read first by the String constructor. A missing terminator
 * raises a RuntimeException, passed to logger.throwing before it is thrown.
 */
package oracle.security.am.common.nap.obauthservicelib;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.logging.Logger;

import oracle.security.am.common.nap.util.NAPLogger;

/**
 * Builds and parses the NAP string serialization of AM objects
 * (key=action value; fields, prefixed with a version field).
 */
public class ObAMSerializedObject
{

    private static final char KEY_TERMINATOR = '=';
    private static final char LENGTH_TERMINATOR = ':';
    private static final char FIELD_TERMINATOR = ';';

    private static final char START_OBJECT_CHAR = '=';
    private static final char END_OBJECT_CHAR = ';';

    private static final char ADD_CHAR = '+';
    private static final char MODIFY_CHAR = '~';
    private static final char REMOVE_CHAR = '-';
    private static final char NONE_CHAR = ' ';

    private static final char VERSION_KEY = 'v';
    /**
     * Stays zero when built by the default constructor or parsed from text without a leading v
     * field.
     */
    private int version;

    private StringBuilder strBuilder;
    /**
     * Read cursor into strBuilder, moved forward as each field is consumed.
     */
    private int index = 0;
    private static final Logger logger = NAPLogger.getLogger();
    private static final String CLASS_NAME = "ObAMSerializedObject";

    public ObAMSerializedObject()
    {
        this(0);
    }

    /**
     * Starts the buffer with the version field, e.g. version 4 gives v=+4;, which the String
     * constructor looks for at position 0.
     */
    public ObAMSerializedObject(int version)
    {
        this.version = version;

        strBuilder = new StringBuilder();

        serialize(VERSION_KEY, version);
        // we have just added the version number - the index should be set to
        // the start of the list of fields to deserialize
        index = 0;
    }

    public ObAMSerializedObject(String string)
    {
        strBuilder = new StringBuilder(string);

        // hasObject tests whether the text starts with v; an empty string makes substring throw
        // StringIndexOutOfBoundsException.
        if (hasObject(String.valueOf(VERSION_KEY)))
        {
            ObAMInt value = new ObAMInt();
            // Consumes the version field and leaves index on the first data field, e.g. after
            // v=+4; index is 5.
            deserialize(String.valueOf(VERSION_KEY), value);
            version = value.getValue();
        }
    }

    /**
     * Reads a string field only when key sits at the cursor; otherwise value and index stay
     * unchanged, so an absent optional field is skipped.
     */
    public void deserialize(String key, ObAMString value)
    {

        String METHOD_NAME = "deserialize";

        if (checkKey(key))
        {
            if (!checkChar(KEY_TERMINATOR))
            {
                String message = "MissingKeyTerminator. Key: " + key
                        + " value: " + value + " string " + strBuilder
                        + " index " + index;
                RuntimeException ex = new RuntimeException(message);
                logger.throwing(CLASS_NAME, METHOD_NAME, ex);
                throw ex;
            }
            ++index;

            deserializeAction(value);

            int stringLength = getIntegerData(LENGTH_TERMINATOR);

            ++index;

            // The length counts UTF-8 bytes, so the rest of the buffer is re-encoded, the first
            // stringLength bytes are decoded, and index then advances by the resulting char count.
            // For k=+2:é; the length 2 covers both bytes of é, which decodes to one char, moving
            // index from 5 to 6 onto the ';'.
            String val = new String(strBuilder.substring(index).getBytes(StandardCharsets.UTF_8), 0,
                    stringLength, StandardCharsets.UTF_8);
            value.setValue(val);

            index += val.length();
            // order of the test below matters
            if (!checkChar(FIELD_TERMINATOR))
            {
                String message = "MissingFieldTerminator. Key: " + key
                        + " value: " + value + " string " + strBuilder
                        + " index " + index;
                RuntimeException ex = new RuntimeException(message);
                logger.throwing(CLASS_NAME, METHOD_NAME, ex);
                throw ex;
            }
            ++index;

        }
    }

    /**
     * Uses the same key check, so a field that is not at the cursor is skipped. The digits run up
     * to the next ';', and Integer.parseInt throws NumberFormatException on an empty or
     * non-numeric run, e.g. n=+;.
     */
    public void deserialize(String key, ObAMInt value)
    {
        String METHOD_NAME = "deserialize";

        if (checkKey(key))
        {

            if (!checkChar(KEY_TERMINATOR))
            {
                String message = "MissingKeyTerminator. Key: " + key
                        + " value: " + value + " string " + strBuilder
                        + " index " + index;

                RuntimeException ex = new RuntimeException(message);
                logger.throwing(CLASS_NAME, METHOD_NAME, ex);
                throw ex;
            }
            ++index;

            deserializeAction(value);

            value.setValue(getIntegerData(FIELD_TERMINATOR));

            // order of the following tests matters
            if (!checkChar(FIELD_TERMINATOR))
            {
                String message = "MissingFieldTerminator. Key: " + key
                        + " value: " + value + " string " + strBuilder
                        + " index " + index;
                RuntimeException ex = new RuntimeException(message);
                logger.throwing(CLASS_NAME, METHOD_NAME, ex);
                throw ex;
            }
            ++index;
        }
    }

    /**
     * Writes nothing when value is null or not set, so readers must tolerate the field's absence.
     * With an ADD action, "é" gives k=+2:é; because the prefix is the UTF-8 byte count, and a null
     * value gives k=+0:;.
     */
    public void serialize(String key, ObAMString value)
    {

        final String METHOD = "serialize";

        if (value != null && value.isSet())
        {

            strBuilder.append(key);

            strBuilder.append(KEY_TERMINATOR);

            serializeAction(value);

            String val = value.getValue() == null ? "" : value.getValue();

            try
            {
                int length = val.getBytes("UTF-8").length;

                serialize(length);
            }
            catch (UnsupportedEncodingException e)
            {
                String message = "Exception encountered in NAP serialization ";
                RuntimeException ex = new RuntimeException(message, e);
                logger.throwing(CLASS_NAME, METHOD, ex);
                throw ex;
            }

            strBuilder.append(LENGTH_TERMINATOR);

            strBuilder.append(val);
            strBuilder.append(FIELD_TERMINATOR);
        }
    }

    /**
     * Opens a nested object as key, '=' and its action char with no length; the nested fields are
     * appended next, and endObject must follow to write the closing ';'.
     */
    public void startObject(String key, ObAMObject object)
    {

        strBuilder.append(key);

        strBuilder.append(KEY_TERMINATOR);

        serializeAction(object);
    }

    public void endObject()
    {
        strBuilder.append(FIELD_TERMINATOR);
    }

    /**
     * Follows the same skip rule as the string form; an ADD value of 42 under key n appends
     * n=+42;.
     */
    public void serialize(String key, ObAMInt value)
    {
        if (value != null && value.isSet())
        {
            strBuilder.append(key);
            strBuilder.append(KEY_TERMINATOR);
            serializeAction(value);
            serialize(value.getValue());

            strBuilder.append(FIELD_TERMINATOR);
        }
    }

    public int getVersion()
    {
        return version;
    }

    public String getString()
    {
        return strBuilder.toString();
    }

    /**
     * Both Action_NONE and Action_NEW are written as a space, which deserializeAction reads back
     * as Action_NONE, so NEW does not survive a round trip; a null object or an unlisted action
     * appends nothing.
     */
    private void serializeAction(ObAMObject object)
    {
        if (object != null)
        {
            switch (object.getAction())
            {
                case Action_ADD:
                    strBuilder.append(ADD_CHAR);
                    break;
                case Action_MODIFY:
                    strBuilder.append(MODIFY_CHAR);
                    break;
                case Action_REMOVE:
                    strBuilder.append(REMOVE_CHAR);
                    break;
                case Action_NONE:
                    strBuilder.append(NONE_CHAR);
                    break;
                case Action_NEW:
                    strBuilder.append(NONE_CHAR);
                    break;
                default:
                    break;
            }
        }
    }

    private void serialize(int length)
    {
        strBuilder.append(length);

    }

    /**
     * Parses the decimal run from the cursor up to the next given terminator and leaves index on
     * the terminator itself, which the caller then checks and steps over.
     */
    private int getIntegerData(char fieldTerminator)
    {

        String METHOD_NAME = "getIntegerData";

        int endIndex = strBuilder.indexOf(String.valueOf(fieldTerminator),
                index);
        String intString;
        if (endIndex == -1)
        {
            String message = "MissingFieldTerminator " + fieldTerminator
                    + " string " + strBuilder + " index " + index;
            RuntimeException ex = new RuntimeException(message);
            logger.throwing(CLASS_NAME, METHOD_NAME, ex);
            throw ex;
        }
        else
        {
            intString = strBuilder.substring(index, endIndex);
        }
        index += intString.length();
        return Integer.parseInt(intString);
    }

    /**
     * Consumes exactly one character even when it is unrecognised, which leaves the action as it
     * was; a null value consumes nothing, so the action character stays at the cursor.
     */
    private void deserializeAction(ObAMObject value)
    {

        if (value != null)
        {
            char nextChar = strBuilder.charAt(index);

            switch (nextChar)
            {
                case ADD_CHAR:
                    value.setAction(ObAMObject.Action.Action_ADD);
                    break;
                case MODIFY_CHAR:
                    value.setAction(ObAMObject.Action.Action_MODIFY);
                    break;
                case REMOVE_CHAR:
                    value.setAction(ObAMObject.Action.Action_REMOVE);
                    break;
                case NONE_CHAR:
                    value.setAction(ObAMObject.Action.Action_NONE);
                    break;
                default:
                    break;
            }
            index++;

        }
    }

    /**
     * charAt throws StringIndexOutOfBoundsException once the cursor has run past the end, e.g. on
     * a truncated string field such as k=+1:a.
     */
    private boolean checkChar(char ch)
    {
        if (strBuilder.charAt(index) != ch)
        {
            return false;
        }
        return true;
    }

    private boolean hasObject(String key)
    {
        if (key == null)
        {
            return false;
        }
        else if (strBuilder.substring(index, key.length()).equals(key))
        {
            return true;
        }
        return false;
    }

    /**
     * Check for matching key. If matched, advance the index past it.
     * @param key the key expected at the current position
     * @return true if the key matched and false otherwise.
     */
    private boolean checkKey(String key)
    {
        if (key != null)
        {
            int keyLength = key.length();
            // The bounds test keeps substring from throwing near the end of the buffer, so a short
            // remainder simply reports no match.
            if (index + keyLength <= strBuilder.length()
                    && strBuilder.substring(index, index + keyLength).equals(key))
            {
                index += keyLength;
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Writes the version field with the ADD action in all cases and leaves index on its trailing
     * ';'.
     */
    private void serialize(char key, int value)
    {
        strBuilder.append(key);
        strBuilder.append(KEY_TERMINATOR);
        strBuilder.append(ADD_CHAR);
        strBuilder.append(value);
        strBuilder.append(FIELD_TERMINATOR);
        index = strBuilder.length() - 1;
    }
}
