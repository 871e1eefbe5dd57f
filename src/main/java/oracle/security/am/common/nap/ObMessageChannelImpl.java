/*
 * Holds one connection to the server and swaps its streams when TLS begins. The constructor only
 * connects. Callers then run NMPinitialize and negotiateSTS, each of which writes one int and
 * blocks on the server's int, before trading frames with sendMessage and readMessage. Once a TLS
 * mode is agreed, setSocket points m_in and m_out at the SSL socket, so every later frame is
 * encrypted while anything sent earlier went in the clear. shutdown closes whichever socket is
 * current.
 */
package oracle.security.am.common.nap;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import oracle.security.am.common.exceptions.NAPException;
import oracle.security.am.common.nap.constants.ObNapConstants;
import oracle.security.am.common.nap.constants.ObNapConstants.NAPVersion;
import oracle.security.am.common.nap.constants.ObNapConstants.ObMode;
import oracle.security.am.common.nap.util.NAPLogger;

/**
 * A message channel to the Access Server over one socket: the message-layer version exchange,
 * the security mode negotiation (open stays plain, simple and cert turn the same socket into
 * TLS), and ObMessage frames in both directions.
 */
public class ObMessageChannelImpl {

	/**
	 * The message-layer version both sides exchange in NMPinitialize.
	 */
	public static final int NMP_VERSION = 1;

	private static final String CN = ObMessageChannelImpl.class.getName();
	private static final Logger logger = NAPLogger.getLogger();

	/**
	 * Starts as ObNapConstants.DEFAULT_CURRENT_VERSION and changes only when options name a
	 * version.
	 */
	protected NAPVersion m_napVersion;
	private String m_serverIp;
	private int m_serverPort;
	/**
	 * Null unless a provider name was given, in which case negotiateSTS falls back to a default
	 * TLS context.
	 */
	private SSLContext m_sslContext;
	/**
	 * Replaced by the SSL socket after a successful TLS negotiation; m_in and m_out always follow
	 * it through setSocket.
	 */
	private Socket m_socket;
	private DataInputStream m_in;
	private DataOutputStream m_out;

	public ObMessageChannelImpl(int serverPort, String serverIp, boolean debug) throws NAPException {
		this(serverPort, serverIp, debug, (String) null, null);
	}

	public ObMessageChannelImpl(int serverPort, String serverIp, boolean debug, HashMap<String, String> options)
			throws NAPException {
		this(serverPort, serverIp, debug, (String) null, options);
	}

	public ObMessageChannelImpl(int serverPort, String serverIp, boolean debug, String providerName)
			throws NAPException {
		this(serverPort, serverIp, debug, providerName, null);
	}

	/**
	 * Connects to serverIp:serverPort. A named JSSE provider makes the TLS context; the NAP version
	 * comes from options under ObMsgKeys.kNAPVersion, else ObNapConstants.DEFAULT_CURRENT_VERSION.
	 */
	public ObMessageChannelImpl(int serverPort, String serverIp, boolean debug, String providerName,
			HashMap<String, String> options) throws NAPException {
		final String MN = "ObMessageChannelImpl";
		logger.logp(Level.FINER, CN, MN, "Server " + serverIp + ":" + serverPort + ", provider " + providerName
				+ ", debug " + debug);
		m_serverIp = serverIp;
		m_serverPort = serverPort;
		m_napVersion = ObNapConstants.DEFAULT_CURRENT_VERSION;
		// A null options map and a missing key both keep the default version.
		String version = options == null ? null : options.get(ObMsgKeys.kNAPVersion);
		if (version != null) {
			try {
				m_napVersion = NAPVersion.getValue(version);
			} catch (NumberFormatException e) {
				m_napVersion = null;
			}
			if (m_napVersion == null) {
				throw new NAPException("Unknown NAP version: " + version);
			}
		}
		if (providerName != null) {
			try {
				// An unknown provider raises NoSuchProviderException, a GeneralSecurityException;
				// the context is only obtained here and is initialised in negotiateSTS.
				m_sslContext = SSLContext.getInstance("TLS", providerName);
			} catch (GeneralSecurityException | IllegalArgumentException e) {
				throw new NAPException("Unknown JSSE provider: " + providerName, e);
			}
		}
		try {
			// Connecting comes last, so a bad version or provider fails before any socket is
			// opened.
			setSocket(new Socket(serverIp, serverPort));
		} catch (IOException e) {
			throw new NAPException("Cannot connect to " + serverIp + ":" + serverPort, e);
		}
	}

	private void setSocket(Socket socket) throws IOException {
		m_socket = socket;
		// Unbuffered input: nothing past a frame is read ahead, so the socket can turn into TLS.
		m_in = new DataInputStream(socket.getInputStream());
		// Output is buffered, so every write path must flush before waiting for the server.
		m_out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
	}

	/**
	 * Exchanges the message-layer version with the server; false when they differ.
	 */
	public boolean NMPinitialize() throws IOException {
		final String MN = "NMPinitialize";
		m_out.writeInt(NMP_VERSION);
		// Without this flush the int would sit in the buffer while readInt below waits for a
		// server that has received nothing.
		m_out.flush();
		int serverVersion = m_in.readInt();
		logger.logp(Level.FINER, CN, MN, "Message layer version " + NMP_VERSION + ", server " + serverVersion);
		return serverVersion == NMP_VERSION;
	}

	/**
	 * Returns false when the message could not be written.
	 */
	public boolean sendMessage(ObMessage msg) {
		final String MN = "sendMessage";
		try {
			msg.write(m_out);
			return true;
		} catch (IOException e) {
			logger.logp(Level.FINER, CN, MN, "Cannot send message", e);
			return false;
		}
	}

	public ObMessage readMessage() throws IOException {
		return ObMessage.read(m_in);
	}

	/**
	 * The path form: the cert store is opened with keyStorePP, the trust store with globalPP. In
	 * open mode (1) neither is opened.
	 */
	public boolean negotiateSTS(int mode, String trustPath, String certPath, char[] keyStorePP, char[] globalPP)
			throws NAPException, IOException {
		KeyStore trustStore = null;
		KeyStore certStore = null;
		if (mode != ObMode.OPEN.getMode()) {
			try {
				// KeyStore.getInstance(File, char[]) works out the store type from the file; an
				// unreadable file throws IOException, which passes straight out.
				trustStore = KeyStore.getInstance(new File(trustPath), globalPP);
				certStore = KeyStore.getInstance(new File(certPath), keyStorePP);
			} catch (GeneralSecurityException e) {
				throw new NAPException("Cannot open the trust store or cert store", e);
			}
		}
		return negotiateSTS(mode, trustStore, certStore, keyStorePP, globalPP);
	}

	/**
	 * Agrees the security mode with the server; false when the server's mode differs. In simple
	 * (2) and cert (3) mode the socket turns into TLS, with a key manager from certStore and a trust
	 * manager from trustStore.
	 */
	public boolean negotiateSTS(int mode, KeyStore trustStore, KeyStore certStore, char[] keyStorePP,
			char[] globalPP) throws NAPException, IOException {
		final String MN = "negotiateSTS";
		SSLContext context = null;
		if (mode != ObMode.OPEN.getMode()) {
			try {
				// The TLS context is built before the mode is sent, so a bad store or password
				// fails without the server being told anything.
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				kmf.init(certStore, keyStorePP);
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				// A null trustStore makes the factory use the platform's default trust store.
				tmf.init(trustStore);
				context = m_sslContext != null ? m_sslContext : SSLContext.getInstance("TLS");
				context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
			} catch (GeneralSecurityException e) {
				throw new NAPException("Cannot set up TLS", e);
			}
		}
		m_out.writeInt(mode);
		m_out.flush();
		int serverMode = m_in.readInt();
		logger.logp(Level.FINER, CN, MN, "Mode " + mode + ", server mode " + serverMode);
		// On a mismatch the connection stays plain and the prepared context is dropped.
		if (serverMode != mode) {
			return false;
		}
		if (context != null) {
			// Layers TLS over the already connected socket in client mode. autoClose true means
			// closing the SSL socket also closes the plain one, which shutdown relies on.
			SSLSocket ssl = (SSLSocket) context.getSocketFactory().createSocket(m_socket, m_serverIp, m_serverPort,
					true);
			// Handshakes now, so a failed handshake surfaces here as an IOException rather than on
			// the first frame.
			ssl.startHandshake();
			// Both streams move onto the SSL socket; the old plain streams must not be used again.
			setSocket(ssl);
			logger.logp(Level.FINER, CN, MN, "TLS: " + this);
		}
		return true;
	}

	/**
	 * Closes the connection.
	 */
	public void shutdown() throws IOException {
		final String MN = "shutdown";
		logger.logp(Level.FINER, CN, MN, "Closing " + this);
		m_socket.close();
	}

	@Override
	public String toString() {
		String text = "ObMessageChannel " + m_serverIp + ":" + m_serverPort;
		// Protocol and cipher suite appear only once the socket is an SSLSocket, that is after TLS
		// was agreed.
		if (m_socket instanceof SSLSocket) {
			SSLSession session = ((SSLSocket) m_socket).getSession();
			text += " " + session.getProtocol() + " " + session.getCipherSuite();
		}
		return text;
	}
}
