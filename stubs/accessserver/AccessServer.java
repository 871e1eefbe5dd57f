package accessserver;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.Reader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import oracle.security.am.common.nap.ObMessage;
import oracle.security.am.common.nap.ObMessageChannelImpl;
import oracle.security.am.common.nap.ObMsgKeys;
import oracle.security.am.common.nap.ObMsgOpCodes;
import oracle.security.am.common.nap.ObNap;
import oracle.security.am.common.nap.constants.ObNapConstants.NAPVersion;
import oracle.security.am.common.nap.constants.ObNapConstants.ObMode;
import oracle.security.am.common.nap.obauthservicelib.ObAAAStatus;
import oracle.security.am.common.nap.util.ObKeyValMap;

/**
 * Stand-in for the Access Server, the server end of the NAP channel. It accepts channels, answers
 * the handshake (message-layer version, kInitNAP, the security mode in its own mode, with TLS in
 * simple and cert mode, and the two-way challenge, checking the agent's password) and then
 * answers requests through AccessServerAnswers. It reads its settings file (see
 * access-server.properties) again for every request.
 * Start: java accessserver.AccessServer PORT SETTINGS_FILE (port 0 = any free port).
 */
public class AccessServer implements Runnable {

	private final ServerSocket m_serverSocket;
	private final Path m_settingsPath;

	public AccessServer(int port, String settingsPath) throws IOException {
		m_serverSocket = new ServerSocket(port);
		m_settingsPath = Paths.get(settingsPath);
	}

	public int getPort() {
		return m_serverSocket.getLocalPort();
	}

	public void run() {
		try {
			while (true) {
				Socket socket = m_serverSocket.accept();
				Thread thread = new Thread(() -> serve(socket));
				thread.setDaemon(true);
				thread.start();
			}
		} catch (IOException e) {
			// closed
		}
	}

	public void close() {
		try {
			m_serverSocket.close();
		} catch (IOException e) {
			// already closed
		}
	}

	public static void main(String[] args) throws IOException {
		AccessServer server = new AccessServer(Integer.parseInt(args[0]), args[1]);
		System.out.println("Access Server stand-in listening on port " + server.getPort());
		server.run();
	}

	private Properties settings() throws IOException {
		Properties settings = new Properties();
		try (Reader reader = Files.newBufferedReader(m_settingsPath)) {
			settings.load(reader);
		}
		return settings;
	}

	private static String status(int major) {
		ObKeyValMap status = new ObKeyValMap();
		status.SetVal(ObAAAStatus.K_MAJOR_STATUS, major);
		status.SetVal(ObAAAStatus.K_MINOR_STATUS, 0);
		return status.GetString();
	}

	// Serves one connection and prints one line about it.
	private void serve(Socket plain) {
		String peer = plain.getRemoteSocketAddress().toString();
		Socket socket = plain;
		try {
			Properties settings = settings();
			// Unbuffered input, so nothing of the TLS handshake is read ahead in plain mode.
			DataInputStream in = new DataInputStream(socket.getInputStream());
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));

			int nmpVersion = in.readInt();
			out.writeInt(ObMessageChannelImpl.NMP_VERSION);
			out.flush();
			if (nmpVersion != ObMessageChannelImpl.NMP_VERSION) {
				throw new IOException("message-layer version " + nmpVersion);
			}

			ObMessage init = ObMessage.read(in);
			int version = init.GetIntVal("version", -1);
			if (NAPVersion.getValue(version) == null) {
				version = NAPVersion.VERSION_4.getVersion();
			}
			ObMessage initReply = new ObMessage((short) ObMsgOpCodes.kInitNAP);
			initReply.SetValAlias("protocol", "NAP");
			initReply.SetVal("version", version);
			initReply.SetVal("oldest", NAPVersion.VERSION_3.getVersion());
			initReply.write(out);

			int mode = ObMode.valueOf(settings.getProperty("security", "open").trim().toUpperCase()).getMode();
			int agentMode = in.readInt();
			out.writeInt(mode);
			out.flush();
			if (agentMode != mode) {
				throw new IOException("agent asked for mode " + agentMode + ", this server's mode is " + mode);
			}
			String session = "plain";
			if (mode != ObMode.OPEN.getMode()) {
				SSLSocket ssl = (SSLSocket) tls(settings).getSocketFactory().createSocket(socket, null, true);
				ssl.setNeedClientAuth(mode == ObMode.CERT.getMode());
				ssl.startHandshake();
				socket = ssl;
				in = new DataInputStream(ssl.getInputStream());
				out = new DataOutputStream(new BufferedOutputStream(ssl.getOutputStream()));
				session = ssl.getSession().getProtocol() + " " + ssl.getSession().getCipherSuite();
			}

			ObMessage challengeReq = ObMessage.read(in);
			String agentId = challengeReq.GetVal(ObMsgKeys.kCompIDKey);
			String agentChallenge = challengeReq.GetVal("challenge");
			String serverId = settings.getProperty("server.id");
			String serverChallenge = ObNap.CreateChallenge();
			boolean known = agentId != null && agentId.equals(settings.getProperty("agent.id"));
			ObMessage challengeReply = new ObMessage((short) ObMsgOpCodes.kNAPAuthnChallengeReq);
			challengeReply.SetValAlias(ObMsgKeys.kCompIDKey, serverId);
			challengeReply.SetValAlias("challenge", serverChallenge);
			challengeReply.SetVal(ObMsgKeys.kReturnKey, known ? 1 : 0);
			challengeReply.SetValAlias(ObMsgKeys.kOpStatusKey, status(known ? 0 : 1));
			challengeReply.write(out);
			if (!known) {
				throw new IOException("unknown agent " + agentId);
			}

			ObMessage response = ObMessage.read(in);
			char[] password = settings.getProperty("agent.password", "").toCharArray();
			boolean proved = ObNap.testChallengeResponse(serverId, serverChallenge, agentId, agentChallenge,
					password, response.GetVal("response"));
			ObMessage responseReply = new ObMessage((short) ObMsgOpCodes.kNAPAuthnChallengeResponse);
			responseReply.SetVal(ObMsgKeys.kReturnKey, proved ? 1 : 0);
			responseReply.SetValAlias(ObMsgKeys.kOpStatusKey, status(proved ? 0 : 1));
			if (proved) {
				responseReply.SetValAlias("response",
						ObNap.createChallengeResponse(serverId, serverChallenge, agentId, agentChallenge, password));
			}
			responseReply.write(out);
			if (!proved) {
				throw new IOException("wrong password from agent " + agentId);
			}
			System.out.println(peer + ": agent " + agentId + " connected, NAP " + version + ", "
					+ session);

			while (true) {
				ObMessage request;
				try {
					request = ObMessage.read(in);
				} catch (EOFException e) {
					return;
				}
				AccessServerAnswers.answer(request, settings()).write(out);
			}
		} catch (IOException | GeneralSecurityException | RuntimeException e) {
			System.out.println(peer + ": " + e);
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	// The TLS context from the settings' key store and trust store (the trust store is needed in
	// cert mode only). Relative paths are taken from the settings file's folder.
	private SSLContext tls(Properties settings) throws IOException, GeneralSecurityException {
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		char[] keyPass = settings.getProperty("keystore.password", "").toCharArray();
		kmf.init(KeyStore.getInstance(m_settingsPath.resolveSibling(settings.getProperty("keystore")).toFile(),
				keyPass), keyPass);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		String trust = settings.getProperty("truststore");
		tmf.init(trust == null ? null
				: KeyStore.getInstance(m_settingsPath.resolveSibling(trust).toFile(),
						settings.getProperty("truststore.password", "").toCharArray()));
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		return context;
	}
}
