/*
 * Builds PKCS12 key and trust stores with the JDK's keytool once for the class. Each test then
 * starts an AccessServer in open, simple or cert security and opens ObMessageChannelWrapper
 * connections in the matching mode, 1, 2 or 3. Stores reach the wrapper as file paths or as
 * KeyStore objects loaded here, optionally with a JSSE provider name and an options map. Every
 * failed handshake must surface as NAPException, while the version-exchange tests let a plain
 * ServerSocket play the server and write a wrong NMP version.
 */
package oracle.security.am.common.nap;

import static org.junit.Assert.*;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.rules.TemporaryFolder;

import accessserver.AccessServer;
import oracle.security.am.common.exceptions.NAPException;
import oracle.security.am.common.nap.constants.ObNapConstants.NAPVersion;

public class ObMessageChannelWrapperTest {

	@ClassRule
	public static TemporaryFolder dir = new TemporaryFolder();

	private static final String IP = "127.0.0.1";
	/**
	 * Must equal agent.password in the settings that start writes.
	 */
	private static final char[] PW = "secret1".toCharArray();
	/**
	 * One password for every store, passed to keytool, to the server settings and to load.
	 */
	private static final char[] STORE_PW = "storepass".toCharArray();
	private AccessServer server;

	// server.p12 / client.p12: key pairs; client-trust.p12 holds the server's certificate,
	// server-trust.p12 the client's.
	@BeforeClass
	public static void makeStores() throws Exception {
		for (String side : new String[] { "server", "client" }) {
			// Each side gets an EC key pair under its own alias and common name.
			keytool("-genkeypair", "-alias", side, "-keyalg", "EC", "-dname", "CN=" + side, "-keystore",
					side + ".p12");
			keytool("-exportcert", "-alias", side, "-keystore", side + ".p12", "-file", side + ".cer");
		}
		// Cross-importing lets each side verify the other: the client trusts the server's
		// certificate, and the server trusts the client's.
		keytool("-importcert", "-noprompt", "-alias", "s", "-file", "server.cer", "-keystore", "client-trust.p12");
		keytool("-importcert", "-noprompt", "-alias", "c", "-file", "client.cer", "-keystore", "server-trust.p12");
	}

	private static void keytool(String... args) throws Exception {
		// keytool is taken from the running JDK, so the test does not depend on the PATH.
		List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/keytool"));
		cmd.addAll(Arrays.asList(args));
		cmd.addAll(Arrays.asList("-storepass", new String(STORE_PW)));
		Process p = new ProcessBuilder(cmd).directory(dir.getRoot()).redirectErrorStream(true).start();
		// The merged output is drained before waitFor so the process cannot stall on a full pipe.
		p.getInputStream().readAllBytes();
		assertEquals(0, p.waitFor());
	}

	private static String path(String name) {
		return new File(dir.getRoot(), name).getPath();
	}

	private static KeyStore load(String name) throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(path(name))) {
			store.load(in, STORE_PW);
		}
		return store;
	}

	private int start(String security) throws Exception {
		// newFile gives a fresh name on each call, so the settings files of different tests never
		// clash.
		File settings = dir.newFile();
		Files.writeString(settings.toPath(), "agent.id=agent1\nagent.password=secret1\nserver.id=as1\nsecurity="
				+ security + "\nkeystore=server.p12\nkeystore.password=storepass\n"
				+ "truststore=server-trust.p12\ntruststore.password=storepass\n");
		server = new AccessServer(0, settings.getPath());
		Thread thread = new Thread(server);
		// As a daemon thread, a server left running cannot keep the JVM alive.
		thread.setDaemon(true);
		thread.start();
		return server.getPort();
	}

	@After
	public void stop() {
		if (server != null) {
			server.close();
		}
	}

	private static void assertNAPException(ThrowingRunnable r) {
		assertThrows(NAPException.class, r);
	}

	@Test
	public void openModeHandshakeMessagesAndClose() throws Exception {
		int port = start("open");
		ObMessageChannelWrapper channel = new ObMessageChannelWrapper(port, IP, (String) null, null, null, null,
				"agent1", PW, 1, false);
		// Without options the channel settles on VERSION_3.
		assertEquals(NAPVersion.VERSION_3, channel.m_napVersion);
		assertFalse(channel.toString().contains("TLS"));
		// The server answers this sync-record request with the same opcode, which shows a full
		// send and receive.
		ObMessage request = new ObMessage((short) ObMsgOpCodes.kGetSyncRecord);
		request.SetVal(ObMsgKeys.kSeqNumKey, 1);
		assertTrue(channel.sendMessage(request));
		assertEquals(ObMsgOpCodes.kGetSyncRecord, channel.readMessage().getOpCode());
		channel.close();
		// After close, sendMessage reports failure as false instead of throwing.
		assertFalse(channel.sendMessage(request));
	}

	@Test
	public void optionsChooseNapVersion() throws Exception {
		int port = start("open");
		for (NAPVersion version : NAPVersion.values()) {
			HashMap<String, String> options = new HashMap<>();
			// The kNAPVersion option carries the enum's toString form.
			options.put(ObMsgKeys.kNAPVersion, version.toString());
			ObMessageChannelWrapper channel = new ObMessageChannelWrapper(port, IP, (String) null, null, null, null,
					"agent1", PW, 1, false, options);
			assertEquals(version, channel.m_napVersion);
			channel.close();
		}
	}

	@Test
	public void failedHandshakesThrowNAPException() throws Exception {
		int port = start("open");
		// A wrong password and an unknown agent id both end the handshake in NAPException.
		assertNAPException(() -> new ObMessageChannelWrapper(port, IP, (String) null, null, null, null, "agent1",
				"wrong".toCharArray(), 1, false));
		assertNAPException(() -> new ObMessageChannelWrapper(port, IP, (String) null, null, null, null, "agent2",
				PW, 1, false));
		// the agent asks for simple mode, the server is open
		assertNAPException(() -> new ObMessageChannelWrapper(port, IP, path("client-trust.p12"),
				path("client.p12"), STORE_PW, STORE_PW, "agent1", PW, 2, false));
		// Binding and then closing a socket gives a port where nothing listens, so connecting
		// fails.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		assertNAPException(() -> new ObMessageChannelWrapper(closed.getLocalPort(), IP, (String) null, null, null,
				null, "agent1", PW, 1, false));
	}

	@Test
	public void failedHandshakeClosesTheConnection() throws Exception {
		try (ServerSocket fake = new ServerSocket(0)) {
			Thread agent = new Thread(() -> assertNAPException(() -> new ObMessageChannelWrapper(fake.getLocalPort(),
					IP, (String) null, null, null, null, "agent1", PW, 1, false)));
			agent.start();
			try (Socket s = fake.accept()) {
				// A version one above NMP_VERSION makes the agent give up the handshake.
				new DataOutputStream(s.getOutputStream()).writeInt(ObMessageChannelImpl.NMP_VERSION + 1);
				s.setSoTimeout(5000);
				// Skips the four bytes the agent sends; the next read returns -1 only once the
				// agent has closed the connection, and the 5 s timeout turns a hang into a test
				// failure.
				s.getInputStream().readNBytes(4);
				assertEquals(-1, s.getInputStream().read());
			}
			agent.join();
		}
	}

	@Test
	public void nmpVersionMismatchIsFalse() throws Exception {
		try (ServerSocket fake = new ServerSocket(0)) {
			Thread thread = new Thread(() -> {
				try (Socket s = fake.accept()) {
					DataOutputStream out = new DataOutputStream(s.getOutputStream());
					out.writeInt(ObMessageChannelImpl.NMP_VERSION + 1);
					// Reads one byte to keep the socket open until the agent has answered.
					s.getInputStream().read();
				} catch (Exception e) {
				}
			});
			thread.start();
			ObMessageChannelImpl channel = new ObMessageChannelImpl(fake.getLocalPort(), IP, false);
			// At this level a version mismatch is reported as false rather than as an exception.
			assertFalse(channel.NMPinitialize());
			channel.shutdown();
		}
	}

	@Test
	public void simpleModeOverTls() throws Exception {
		int port = start("simple");
		// The same simple-mode handshake runs through store paths, through loaded KeyStores and
		// through paths with a named provider.
		List<ObMessageChannelWrapper> channels = List.of(
				new ObMessageChannelWrapper(port, IP, path("client-trust.p12"), path("client.p12"), STORE_PW,
						STORE_PW, "agent1", PW, 2, false),
				new ObMessageChannelWrapper(port, IP, load("client-trust.p12"), load("client.p12"), STORE_PW,
						STORE_PW, "agent1", PW, 2, false),
				new ObMessageChannelWrapper(port, IP, path("client-trust.p12"), path("client.p12"), STORE_PW,
						STORE_PW, "agent1", PW, 2, false, "SunJSSE"));
		for (ObMessageChannelWrapper channel : channels) {
			// toString names TLS for encrypted channels, and the open-mode test shows it absent
			// otherwise.
			assertTrue(channel.toString(), channel.toString().contains(" TLS"));
			channel.close();
		}
		// An unknown provider name fails the handshake.
		assertNAPException(() -> new ObMessageChannelWrapper(port, IP, load("client-trust.p12"),
				load("client.p12"), STORE_PW, STORE_PW, "agent1", PW, 2, false, "NoSuchJSSE"));
		// the trust store holds only the client's own certificate
		assertNAPException(() -> new ObMessageChannelWrapper(port, IP, path("server-trust.p12"),
				path("client.p12"), STORE_PW, STORE_PW, "agent1", PW, 2, false));
	}

	@Test
	public void certModeNeedsTrustedClientCertificate() throws Exception {
		int port = start("cert");
		// Mode 3 with SunJSSE and an empty options map succeeds because server-trust.p12 holds
		// client.cer.
		ObMessageChannelWrapper channel = new ObMessageChannelWrapper(port, IP, load("client-trust.p12"),
				load("client.p12"), STORE_PW, STORE_PW, "agent1", PW, 3, false, "SunJSSE", new HashMap<>());
		assertTrue(channel.toString().contains(" TLS"));
		channel.close();
		// the server does not trust its own certificate as a client's
		assertNAPException(() -> new ObMessageChannelWrapper(port, IP, path("client-trust.p12"),
				path("server.p12"), STORE_PW, STORE_PW, "agent1", PW, 3, false));
	}
}
