/*
 * Keeps two views of one map: m_text, the escaped text that goes on the wire, and m_vals, the
 * decoded pairs GetVal reads. SetValAlias updates both together. FromString replaces the text and
 * empties the values until Parse rebuilds them, so a caller that only calls FromString sees no
 * values. Nested maps travel as escaped text inside one value and are parsed again by whoever
 * reads them.
 */
package oracle.security.am.common.nap.util;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A map of keys to values kept with its text form: key=value pairs separated by single spaces,
 * keys and values hex-escaped by APPUtils.hexEncodeSpecialChars, so a value may hold spaces, '='
 * or a whole nested map's text and reads back unchanged.
 */
public class ObKeyValMap
{
    private static final String CN = ObKeyValMap.class.getName();
    private static final Logger logger = NAPLogger.getLogger();

    // the map's text
    private StringBuilder m_text = new StringBuilder();

    // the values readable through GetVal
    private HashMap<String, String> m_vals = new HashMap<String, String>();

    public ObKeyValMap()
    {}

    /**
     * Builds a map from its text and parses it at once. A null text gives an empty map.
     */
    public ObKeyValMap(String text)
    {
        FromString(text);
        Parse();
    }

    /**
     * Appends the pair to the text and makes it readable through GetVal. A null value is skipped.
     */
    public void SetValAlias(String key, String value)
    {
        // A null key or value adds nothing, which is how unset fields drop out of the text.
        if (key == null || value == null)
        {
            return;
        }
        // The separator goes only between pairs, so the text never starts with a space.
        if (m_text.length() > 0)
        {
            m_text.append(' ');
        }
        m_text.append(encode(key)).append('=').append(encode(value));
        // A repeated key adds a second pair to the text while m_vals holds the newer value; Parse
        // of that text also keeps the later pair, so both views agree.
        m_vals.put(key, value);
    }

    /**
     * Sets a nested map: the value is the map's text.
     */
    public void SetValAlias(String key, ObKeyValMap map)
    {
        // The nested text is escaped like any value, so a=1 b=2 is stored as a%3D1%20b%3D2 and its
        // spaces do not split the outer map.
        SetValAlias(key, map == null ? null : map.GetString());
    }

    public void SetVal(String key, int value)
    {
        SetValAlias(key, Integer.toString(value));
    }

    public void SetVal(String key, long value)
    {
        SetValAlias(key, Long.toString(value));
    }

    /**
     * @return the value of key, or null if the map holds none
     */
    public String GetVal(String key)
    {
        return m_vals.get(key);
    }

    /**
     * @return the value of key as an int, or dflt if it is absent or not a number
     */
    public int GetIntVal(String key, int dflt)
    {
        final String MN = "GetIntVal";
        String val = m_vals.get(key);
        if (val == null)
        {
            return dflt;
        }
        try
        {
            // Trimmed first, so " 12 " reads as 12. A value past int range such as 3000000000
            // throws and returns dflt, while GetLongVal accepts it.
            return Integer.parseInt(val.trim());
        }
        catch (NumberFormatException e)
        {
            logger.logp(Level.FINER, CN, MN, "Value of " + key + " is not a number: " + val);
            return dflt;
        }
    }

    /**
     * @return the value of key as a long, or dflt if it is absent or not a number
     */
    public long GetLongVal(String key, long dflt)
    {
        final String MN = "GetLongVal";
        String val = m_vals.get(key);
        if (val == null)
        {
            return dflt;
        }
        try
        {
            return Long.parseLong(val.trim());
        }
        catch (NumberFormatException e)
        {
            logger.logp(Level.FINER, CN, MN, "Value of " + key + " is not a number: " + val);
            return dflt;
        }
    }

    /**
     * Replaces the map's text without parsing it; the values become readable after Parse().
     */
    public void FromString(String text)
    {
        m_text = new StringBuilder(text == null ? "" : text);
        // Values are cleared, not reparsed, so GetVal returns null for every key until Parse runs.
        m_vals.clear();
    }

    /**
     * Parses the map's text so that GetVal reads its pairs. A later pair of the same key wins.
     */
    public void Parse()
    {
        final String MN = "Parse";
        m_vals.clear();
        // Splitting on single spaces works because encode turns every space inside a key or value
        // into %20; empty pieces from runs of spaces are skipped.
        for (String pair : m_text.toString().split(" "))
        {
            if (pair.length() == 0)
            {
                continue;
            }
            // The first '=' is the separator, since any '=' inside a key or value was escaped as
            // %3D.
            int eq = pair.indexOf('=');
            if (eq < 0)
            {
                logger.logp(Level.FINER, CN, MN, "Skipping a pair without '=': " + pair);
                continue;
            }
            m_vals.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
    }

    /**
     * @return the map's text
     */
    public String GetString()
    {
        return m_text.toString();
    }

    @Override
    public String toString()
    {
        return GetString();
    }

    private static String encode(String s)
    {
        // Escaped output is pure ASCII, so US_ASCII decodes it without loss.
        return new String(APPUtils.hexEncodeSpecialChars(s.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.US_ASCII);
    }

    // Undoes APPUtils.hexEncodeSpecialChars; a '%' not followed by two hex digits is kept as it is.
    private static String decode(String s)
    {
        if (s.indexOf('%') < 0)
        {
            return s;
        }
        // Works on UTF-8 bytes so that multi-byte escapes such as %C3%A9 rejoin into é before the
        // final decode.
        byte[] in = s.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream(in.length);
        for (int i = 0; i < in.length; i++)
        {
            // i + 2 < in.length keeps both digits inside the array, and Character.digit also
            // accepts lower-case hex, so %3d decodes too.
            if (in[i] == '%' && i + 2 < in.length && hex(in[i + 1]) >= 0 && hex(in[i + 2]) >= 0)
            {
                out.write(hex(in[i + 1]) << 4 | hex(in[i + 2]));
                i += 2;
            }
            else
            {
                out.write(in[i]);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int hex(byte b)
    {
        return Character.digit(b, 16);
    }
}
