package oracle.security.am.common.nap;

import java.io.IOException;
import java.security.KeyStore;
import java.security.NoSuchProviderException;
import java.util.HashMap;
import java.util.logging.Logger;

import oracle.security.am.common.exceptions.NAPException;
import oracle.security.am.common.nap.constants.ObNapConstants.ObMode;
import oracle.security.am.common.nap.obauthservicelib.ObAAAStatus;
import oracle.security.am.common.nap.util.NAPLogger;
import oracle.security.am.common.nap.util.ObKeyValMap;
import oracle.security.am.common.nap.util.pool.PoolableObject;

/**
 * Wrapper class
 * Adds some functionality and some state variables to ObMessageChannel
 */
public class ObMessageChannelWrapper extends ObMessageChannelImpl implements PoolableObject {

	/**
	 * Appended by toString after the base class text; setId replaces it, and nothing else in this
	 * class reads it.
	 */
	String name = "ObMessageChannelWrapper";
	private static final Logger logger = NAPLogger.getLogger();

	/**
	 * Constructor for client mode Sets some state information and initializes
	 * NAP protocol
	 * 
	 * @param serverPort
	 *            Server port
	 * @param serverIp
	 *            Server IP address
	 * @param truststorePath
	 *            Full path name to truststore
	 * @param certStorePath
	 *            Full path name to certstore
	 * @param certStorePassPhrase
	 *            Keystore password in plain text
	 * @param globalPassPhrase
	 *            NAP shared secret in plain text
	 * @param clientId
	 *            NAP Client ID
	 * @param clientPasswd
	 *            NAP password
	 * @param clientMode
	 *            Client mode
	 * @param debug
	 *            Debug turned on or off
	 * @throws NAPException
	 *             Exception with the protocol
	 */
	public ObMessageChannelWrapper(int serverPort, String serverIp, String truststorePath, String certStorePath,
			char[] certStorePassPhrase, char[] globalPassPhrase, String clientId, char[] clientPasswd, int clientMode,
			boolean debug) throws NAPException {
		// The whole NAP handshake runs inside the constructor, so a new instance has either
		// completed it or construction ends with NAPException and the connection closed.
		super(serverPort, serverIp, debug);
		initialize(truststorePath, certStorePath, certStorePassPhrase, globalPassPhrase, clientId, clientPasswd,
				clientMode, debug);
	}

	/**
	 * Constructor for client mode Sets some state information and initializes
	 * NAP protocol
	 * 
	 * @param serverPort
	 *            Server port
	 * @param serverIp
	 *            Server IP address
	 * @param truststorePath
	 *            Full path name to truststore
	 * @param certStorePath
	 *            Full path name to certstore
	 * @param certStorePassPhrase
	 *            Keystore password in plain text
	 * @param globalPassPhrase
	 *            NAP shared secret in plain text
	 * @param clientId
	 *            NAP Client ID
	 * @param clientPasswd
	 *            NAP password
	 * @param clientMode
	 *            Client mode
	 * @param debug
	 *            Debug turned on or off
	 * @param options
	 *            Authentication settings info
	 * @throws NAPException
	 *             Exception with the protocol
	 */
	public ObMessageChannelWrapper(int serverPort, String serverIp, String truststorePath, String certStorePath,
			char[] certStorePassPhrase, char[] globalPassPhrase, String clientId, char[] clientPasswd, int clientMode,
			boolean debug, HashMap<String, String> options) throws NAPException {
		super(serverPort, serverIp, debug, options);
		initialize(truststorePath, certStorePath, certStorePassPhrase, globalPassPhrase, clientId, clientPasswd,
				clientMode, debug);
	}

	/**
	 * Constructor for client mode Sets some state information and initializes
	 * NAP protocol
	 * 
	 * @param serverPort
	 *            Server port
	 * @param serverIp
	 *            Server IP address
	 * @param truststorePath
	 *            Full path name to truststore
	 * @param certStorePath
	 *            Full path name to certstore
	 * @param certStorePassPhrase
	 *            Keystore password in plain text
	 * @param globalPassPhrase
	 *            NAP shared secret in plain text
	 * @param clientId
	 *            NAP Client ID
	 * @param clientPasswd
	 *            NAP password
	 * @param clientMode
	 *            Client mode
	 * @param debug
	 *            Debug turned on or off
	 * @param providerName
	 *            JSSE provider name
	 * @throws NAPException
	 *             Exception with the protocol
	 */
	public ObMessageChannelWrapper(int serverPort, String serverIp, String truststorePath, String certStorePath,
			char[] certStorePassPhrase, char[] globalPassPhrase, String clientId, char[] clientPasswd, int clientMode,
			boolean debug, String providerName) throws NAPException, NoSuchProviderException {
		super(serverPort, serverIp, debug, providerName);
		// Logged only after super returns, so only a provider name the base constructor accepted
		// gets logged.
		logger.finer("JSSE Provider: " + providerName);
		initialize(truststorePath, certStorePath, certStorePassPhrase, globalPassPhrase, clientId, clientPasswd,
				clientMode, debug);
	}

	/**
	 * Constructor for client mode Sets some state information and initializes
	 * NAP protocol
	 * 
	 * @param serverPort
	 *            Server port
	 * @param serverIp
	 *            Server IP address
	 * @param truststorePath
	 *            Full path name to truststore
	 * @param certStorePath
	 *            Full path name to certstore
	 * @param certStorePassPhrase
	 *            Keystore password in plain text
	 * @param globalPassPhrase
	 *            NAP shared secret in plain text
	 * @param clientId
	 *            NAP Client ID
	 * @param clientPasswd
	 *            NAP password
	 * @param clientMode
	 *            Client mode
	 * @param debug
	 *            Debug turned on or off
	 * @param providerName
	 *            JSSE provider name
	 * @param options
	 *            Authentication settings info
	 * @throws NAPException
	 *             Exception with the protocol
	 */
	public ObMessageChannelWrapper(int serverPort, String serverIp, String truststorePath, String certStorePath,
			char[] certStorePassPhrase, char[] globalPassPhrase, String clientId, char[] clientPasswd, int clientMode,
			boolean debug, String providerName, HashMap<String, String> options) throws NAPException,
			NoSuchProviderException {
		super(serverPort, serverIp, debug, providerName, options);
		logger.finer("JSSE Provider: " + providerName);
		initialize(truststorePath, certStorePath, certStorePassPhrase, globalPassPhrase, clientId, clientPasswd,
				clientMode, debug);
	}

	/**
	 * Constructor for certstore/truststore mode Sets some state information and
	 * initializes NAP protocol
	 * 
	 * @param serverPort
	 *            Server port
	 * @param serverIp
	 *            Server IP address
	 * @param trustStore
	 *            Trust store
	 * @param certStore
	 *            Cert store
	 * @param certStorePassPhrase
	 *            Keystore password in plain text
	 * @param globalPassPhrase
	 *            NAP shared secret in plain text
	 * @param clientId
	 *            NAP Client ID
	 * @param clientPasswd
	 *            NAP password
	 * @param clientMode
	 *            Client mode
	 * @param debug
	 *            Debug turned on or off
	 * @throws NAPException
	 *             Exception with the protocol
	 */
	public ObMessageChannelWrapper(int serverPort, String serverIp, KeyStore trustStore, KeyStore certStore,
			char[] certStorePassPhrase, char[] globalPassPhrase, String clientId, char[] clientPasswd, int clientMode,
			boolean debug) throws NAPException {
		// KeyStore objects go through the same initNAP as path strings; initNAP tells the two
		// kinds apart by runtime class.
		super(serverPort, serverIp, debug);
		initialize(trustStore, certStore, certStorePassPhrase, globalPassPhrase, clientId, clientPasswd, clientMode,
				debug);
	}

	/**
	 * Constructor for certstore/truststore mode Sets some state information and
	 * initializes NAP protocol
	 * 
	 * @param serverPort
	 *            Server port
	 * @param serverIp
	 *            Server IP address
	 * @param trustStore
	 *            Trust store
	 * @param certStore
	 *            Cert store
	 * @param certStorePassPhrase
	 *            Keystore password in plain text
	 * @param globalPassPhrase
	 *            NAP shared secret in plain text
	 * @param clientId
	 *            NAP Client ID
	 * @param clientPasswd
	 *            NAP password
	 * @param clientMode
	 *            Client mode
	 * @param debug
	 *            Debug turned on or off
	 * @param options
	 *            Authentication settings info
	 * @throws NAPException
	 *             Exception with the protocol
	 */
	public ObMessageChannelWrapper(int serverPort, String serverIp, KeyStore trustStore, KeyStore certStore,
			char[] certStorePassPhrase, char[] globalPassPhrase, String clientId, char[] clientPasswd, int clientMode,
			boolean debug, HashMap<String, String> options) throws NAPException {
		super(serverPort, serverIp, debug, options);
		initialize(trustStore, certStore, certStorePassPhrase, globalPassPhrase, clientId, clientPasswd, clientMode,
				debug);
	}

	/**
	 * Constructor for certstore/truststore mode Sets some state information and
	 * initializes NAP protocol
	 * 
	 * @param serverPort
	 *            Server port
	 * @param serverIp
	 *            Server IP address
	 * @param trustStore
	 *            Trust store
	 * @param certStore
	 *            Cert store
	 * @param certStorePassPhrase
	 *            Keystore password in plain text
	 * @param globalPassPhrase
	 *            NAP shared secret in plain text
	 * @param clientId
	 *            NAP Client ID
	 * @param clientPasswd
	 *            NAP password
	 * @param clientMode
	 *            Client mode
	 * @param debug
	 *            Debug turned on or off
	 * @param providerName
	 *            JSSE provider name
	 * @throws NAPException
	 *             Exception with the protocol
	 */
	public ObMessageChannelWrapper(int serverPort, String serverIp, KeyStore trustStore, KeyStore certStore,
			char[] certStorePassPhrase, char[] globalPassPhrase, String clientId, char[] clientPasswd, int clientMode,
			boolean debug, String providerName) throws NAPException {
		super(serverPort, serverIp, debug, providerName);
		initialize(trustStore, certStore, certStorePassPhrase, globalPassPhrase, clientId, clientPasswd, clientMode,
				debug);
	}

	/**
	 * Constructor for certstore/truststore mode Sets some state information and
	 * initializes NAP protocol
	 * 
	 * @param serverPort
	 *            Server port
	 * @param serverIp
	 *            Server IP address
	 * @param trustStore
	 *            Trust store
	 * @param certStore
	 *            Cert store
	 * @param certStorePassPhrase
	 *            Keystore password in plain text
	 * @param globalPassPhrase
	 *            NAP shared secret in plain text
	 * @param clientId
	 *            NAP Client ID
	 * @param clientPasswd
	 *            NAP password
	 * @param clientMode
	 *            Client mode
	 * @param debug
	 *            Debug turned on or off
	 * @param providerName
	 *            JSSE provider name
	 * @param options
	 *            Authentication settings info
	 * @throws NAPException
	 *             Exception with the protocol
	 */
	public ObMessageChannelWrapper(int serverPort, String serverIp, KeyStore trustStore, KeyStore certStore,
			char[] certStorePassPhrase, char[] globalPassPhrase, String clientId, char[] clientPasswd, int clientMode,
			boolean debug, String providerName, HashMap<String, String> options) throws NAPException {
		super(serverPort, serverIp, debug, providerName, options);
		initialize(trustStore, certStore, certStorePassPhrase, globalPassPhrase, clientId, clientPasswd, clientMode,
				debug);
	}

	/**
	 * Initialize function for truststore mode.
	 * 
	 * @param truststorePath
	 *            Full path name to truststore
	 * @param certStorePath
	 *            Full path name to certstore
	 * @param certStorePassPhrase
	 *            Keystore password in plain text
	 * @param globalPassPhrase
	 *            NAP shared secret in plain text
	 * @param clientId
	 *            NAP Client ID
	 * @param clientPasswd
	 *            NAP password
	 * @param clientMode
	 *            Client mode
	 * @param debug
	 *            Debug turned on or off
	 * @throws NAPException
	 *             Exception with the protocol
	 */
	private void initialize(String truststorePath, String certStorePath, char[] certStorePassPhrase,
			char[] globalPassPhrase, String clientId, char[] clientPasswd, int clientMode, boolean debug)
			throws NAPException {
		// Both failure paths, a false result and an IOException, become NAPException, so callers
		// handle one exception type. The IOException stays attached as the cause. On any failure
		// the connection the base constructor opened is closed.
		boolean done = false;
		try {
			if (!initNAP(truststorePath, certStorePath, certStorePassPhrase, globalPassPhrase, clientId, clientPasswd,
					clientMode, debug)) {
				logger.severe("False value returned from initNAP.");
				throw new NAPException("Failed during NAP Handshake");
			}
			done = true;
		} catch (IOException ex) {
			logger.severe("Failed during NAP Handshake. Nested exception:" + ex.getMessage());
			throw new NAPException("Failed during NAP Handshake.", ex);
		} finally {
			if (!done) {
				close();
			}
		}
	}

	/**
	 * Initialize function for certstore/truststore mode Throws an exception if
	 * initial handshake fails
	 * 
	 * @param trustStore
	 *            Trust store
	 * @param certStore
	 *            Cert store
	 * @param certStorePassPhrase
	 *            Keystore password in plain text
	 * @param globalPassPhrase
	 *            NAP shared secret in plain text
	 * @param clientId
	 *            NAP Client ID
	 * @param clientPasswd
	 *            NAP password
	 * @param clientMode
	 *            Client mode
	 * @param debug
	 *            Debug turned on or off
	 * @throws NAPException
	 *             Exception with the protocol
	 */
	private void initialize(KeyStore trustStore, KeyStore certStore, char[] certStorePassPhrase,
			char[] globalPassPhrase, String clientId, char[] clientPasswd, int clientMode, boolean debug)
			throws NAPException {
		boolean done = false;
		try {
			if (!initNAP(trustStore, certStore, certStorePassPhrase, globalPassPhrase, clientId, clientPasswd,
					clientMode, debug)) {
				logger.severe("False value returned from initNAP.");
				throw new NAPException("Failed during NAP Handshake");
			}
			done = true;
		} catch (IOException ex) {
			// Only the IOException's message is copied into the new NAPException; the IOException
			// itself is not attached as its cause.
			logger.severe("Failed during NAP Handshake. Nested exception:" + ex.getMessage());
			throw new NAPException("Failed during NAP Handshake. Nested exception:" + ex.getMessage());
		} finally {
			// as in the path form: a failed handshake closes the connection
			if (!done) {
				close();
			}
		}
	}

	/**
	 * Close connection
	 */
	public void close() {
		try {
			// Any exception from shutdown is printed and swallowed, so close never throws and the
			// caller cannot tell whether shutdown worked.
			super.shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Changes only the label that toString appends.
	 */
	public void setId(String id) {
		this.name = id;
	}

	@Override
	public String toString() {
		return super.toString() + " " + this.name;
	}

	/**
	 * A Method for initalizing NAP handshake
	 * 
	 * @param trustStore
	 *            Trust store path or KeyStore
	 * @param certStore
	 *            Cert store path or KeyStore
	 * @param keyStore_PP
	 *            Certstore password
	 * @param global_PP
	 *            NAP shared secret
	 * @param clientId
	 *            NAP Client ID
	 * @param clientPasswd
	 *            NAP password
	 * @param clientMode
	 *            NAP client mode
	 * @param debug
	 *            Debug turned on or off
	 * @return true if successful
	 * @throws NAPException
	 *             Exception if there are any problems with the protocol
	 * @throws IOException
	 *             Exception if communication fails
	 */
	private boolean initNAP(Object trustStore, Object certStore, char[] keyStore_PP, char[] global_PP, String clientId,
			char[] clientPasswd, int clientMode, boolean debug) throws NAPException, IOException {
		String my_challenge;
		String my_response;
		String server_response;
		String server_id;
		String server_challenge;
		// The steps must stay in this order: transport init, version exchange, STS negotiation,
		// then the two-way challenge. Each step reads the reply to the message it has just sent.
		if (!NMPinitialize()) {
			throw new NAPException("NMP Version mismatch");
		}

		ObMessage init_nap_msg = new ObMessage((short) ObMsgOpCodes.kInitNAP);

		init_nap_msg.SetValAlias("protocol", "NAP");
		init_nap_msg.SetVal("version", m_napVersion.getVersion());
		// The client advertises 1 as the oldest version it accepts, so together with the current
		// version the server gets a range to match.
		init_nap_msg.SetVal("oldest", 1);

		sendMessage(init_nap_msg);

		ObMessage init_reply_msg = readMessage();
		// Missing fields fall back to version -1 and oldest 1, so a reply with no version reaches
		// CheckVersion as -1.
		if (!ObNap.CheckVersion(init_reply_msg.GetVal("protocol"), init_reply_msg.GetIntVal("version", -1),
				init_reply_msg.GetIntVal("oldest", 1))) {
			logger.severe("Error in INIT_NAP");
			throw new NAPException("NAP Version mismatch");
		}
		// In open mode no stores or pass phrases are used. Empty names and null pass phrases
		// go to negotiateSTS, and trustStore and certStore are never touched, so they may be null
		// here.
		if (clientMode == ObMode.OPEN.getMode()) {
			if (!negotiateSTS(clientMode, "", "", null, null)) {
				logger.severe("Error in Negotiate STS");
				throw new NAPException("Error in Negotiate STS");
			}
		} else if (trustStore.getClass() == String.class && certStore.getClass() == String.class) {
			if (!negotiateSTS(clientMode, (String) trustStore, (String) certStore, keyStore_PP, global_PP)) {
				logger.severe("Error in Negotiate STS");
				throw new NAPException("Error in Negotiate STS");
			}
		} else {
			if (!negotiateSTS(clientMode, (KeyStore) trustStore, (KeyStore) certStore, keyStore_PP, global_PP)) {
				logger.severe("Error in Negotiate STS");
				throw new NAPException("Error in Negotiate STS");
			}
		}
		ObMessage auth_challenge_msg = new ObMessage((short) ObMsgOpCodes.kNAPAuthnChallengeReq);

		auth_challenge_msg.SetValAlias(ObMsgKeys.kCompIDKey, clientId);
		// Kept because the same challenge feeds both createChallengeResponse and
		// testChallengeResponse below.
		my_challenge = ObNap.CreateChallenge();
		auth_challenge_msg.SetValAlias("challenge", my_challenge);
		auth_challenge_msg.SetValAlias(ObMsgKeys.kOpenModeAAAFlushKey, "1");

		if (!sendMessage(auth_challenge_msg)) {
			logger.severe("Error in sending my challenge ");
			throw new NAPException("Error in sending my challenge.");
		}

		ObMessage challenge_reply_msg = readMessage();
		ObAAAStatus opStatus = new ObAAAStatus();
		opStatus.SetVals(new ObKeyValMap(challenge_reply_msg.GetVal(ObMsgKeys.kOpStatusKey)));
		// The log text ties major status 98 to the server rejecting the NAP version. It is checked
		// before the return code so that this case gets its own message.
		if (opStatus.getMajorStatus() == 98) {
			logger.severe("Server reported that incorrect NAP version is being used, while client attempted "
					+ "to communicate using NAP version " + m_napVersion.getVersion() + "." + " See server log for "
					+ "more information.");
			throw new NAPException("Server reported that incorrect NAP version is being used.");
		}
		// Status is printed to standard output, not to the logger.
		if (debug) {
			opStatus.printStatus(System.out);
		}
		// A reply without a return key counts as failure, because the default is 0.
		if (challenge_reply_msg.GetIntVal(ObMsgKeys.kReturnKey, 0) == 0) {
			logger.severe("Error in receiving server challenge. " + opStatus.toString());
			throw new NAPException("Error in receiving server challenge. ", opStatus);
		}
		server_id = challenge_reply_msg.GetVal(ObMsgKeys.kCompIDKey);
		server_challenge = challenge_reply_msg.GetVal("challenge");

		// The response is built from both component IDs, both challenges and the client password.
		// A null result aborts before anything is sent.
		my_response = ObNap.createChallengeResponse(clientId, my_challenge, server_id, server_challenge, clientPasswd);

		if (my_response == null) {
			logger.severe("Error in creating challenge");
			throw new NAPException("Error in creating challenge");
		}

		ObMessage challenge_resp_msg = new ObMessage((short) ObMsgOpCodes.kNAPAuthnChallengeResponse);

		challenge_resp_msg.SetValAlias("response", my_response);

		if (!sendMessage(challenge_resp_msg)) {
			logger.severe("Error in getting challenge response.");
			throw new NAPException("Error in sending AuthnChallengeResponse");
		}
		ObMessage server_response_msg = readMessage();
		opStatus = new ObAAAStatus();
		opStatus.SetVals(new ObKeyValMap(server_response_msg.GetVal(ObMsgKeys.kOpStatusKey)));
		// The same rule applies: a missing return key defaults to 0 and fails the handshake.
		if (server_response_msg.GetIntVal(ObMsgKeys.kReturnKey, 0) == 0) {
			logger.severe("Error in receiving hashed server challenge");
			throw new NAPException("Error in receiving hashed server challenge", opStatus);
		}

		opStatus.SetVals(new ObKeyValMap(server_response_msg.GetVal(ObMsgKeys.kOpStatusKey)));
		if (debug) {
			opStatus.printStatus(System.out);
		}

		server_response = server_response_msg.GetVal("response");

		// Here the client checks the server's response against the same inputs. A mismatch fails
		// the handshake even though the server reported success.
		if (!ObNap.testChallengeResponse(clientId, my_challenge, server_id, server_challenge, clientPasswd,
				server_response)) {
			logger.severe("Challenges mismatch");
			throw new NAPException("Challenges mismatch", opStatus);

		}
		// Every failure above throws, so reaching this line means the handshake completed.
		return true;
	}

}
