/*
 * Serialises a message to a length-prefixed frame and reads one back, with ObKeyValMap holding the
 * body as text. Senders fill the map through SetValAlias and SetVal and then call write. A message
 * returned by read already has its map parsed, so GetVal and GetIntVal work at once.
 */
package oracle.security.am.common.nap;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.am.common.nap.util.NAPLogger;
import oracle.security.am.common.nap.util.ObKeyValMap;

/**
 * A NAP message: an opcode (one of the ObMsgOpCodes values) with a key/value map.
 * On the wire a message is one frame: the opcode as a short, the length of the map's text as an
 * int, then the map's text in UTF-8.
 */
public class ObMessage {

	private static final String CN = ObMessage.class.getName();
	private static final Logger logger = NAPLogger.getLogger();

	private short m_opCode;
	private ObKeyValMap m_map;

	public ObMessage(short opcode) {
		this(opcode, new ObKeyValMap());
	}

	private ObMessage(short opcode, ObKeyValMap map) {
		m_opCode = opcode;
		m_map = map;
	}

	public short getOpCode() {
		return m_opCode;
	}

	public void SetValAlias(String key, String value) {
		m_map.SetValAlias(key, value);
	}

	public void SetVal(String key, int value) {
		m_map.SetVal(key, value);
	}

	public String GetVal(String key) {
		return m_map.GetVal(key);
	}

	public int GetIntVal(String key, int dflt) {
		return m_map.GetIntVal(key, dflt);
	}

	/**
	 * Writes this message as one frame and flushes the stream.
	 */
	public void write(DataOutputStream out) throws IOException {
		final String MN = "write";
		// The length counts UTF-8 bytes, not chars: opcode 5 with text a=1 becomes 2 + 4 + 3 = 9
		// bytes, big-endian as DataOutputStream writes them.
		byte[] text = m_map.GetString().getBytes(StandardCharsets.UTF_8);
		logger.logp(Level.FINER, CN, MN, "opcode " + m_opCode + ", " + text.length + " bytes");
		out.writeShort(m_opCode);
		out.writeInt(text.length);
		out.write(text);
		// Flushing pushes the frame past any buffering in out, so the peer can read it before this
		// side waits for a reply.
		out.flush();
	}

	/**
	 * Reads one frame; an EOFException means the peer closed the connection.
	 */
	public static ObMessage read(DataInputStream in) throws IOException {
		final String MN = "read";
		short opcode = in.readShort();
		int length = in.readInt();
		// Checked before allocating, since a negative size would otherwise throw
		// NegativeArraySizeException instead of a clear IOException.
		if (length < 0) {
			throw new IOException("Bad message length " + length);
		}
		byte[] text = new byte[length];
		// Blocks until the whole body has arrived; a frame cut short ends in EOFException.
		in.readFully(text);
		logger.logp(Level.FINER, CN, MN, "opcode " + opcode + ", " + length + " bytes");
		return new ObMessage(opcode, new ObKeyValMap(new String(text, StandardCharsets.UTF_8)));
	}
}
