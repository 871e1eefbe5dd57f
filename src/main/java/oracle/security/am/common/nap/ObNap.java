/*
 * Provides static helpers for a mutual challenge handshake. Each side sends a challenge from
 * CreateChallenge and proves it knows the shared password with createChallengeResponse. It then
 * checks the other side's proof with testChallengeResponse. Both proof methods must be given the
 * same ids and challenges, since the test just rebuilds the peer's proof with the roles swapped
 * and compares. CheckVersion is separate and only judges the protocol name and version range the
 * peer offers.
 */
package oracle.security.am.common.nap;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HexFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import oracle.security.am.common.nap.constants.ObNapConstants.NAPVersion;
import oracle.security.am.common.nap.util.NAPLogger;

/**
 * The NAP handshake rules: the version check, the challenges and the proofs built on them.
 * A proof is an HmacSHA256, keyed by the client's password, over the sender's id and challenge
 * followed by the peer's id and challenge, so the server's proof (its own id and challenge first)
 * differs from the client's and an echoed proof fails.
 */
public class ObNap {

	private static final String CN = ObNap.class.getName();
	private static final Logger logger = NAPLogger.getLogger();
	/**
	 * One generator is shared by all calls, which SecureRandom allows across threads.
	 */
	private static final SecureRandom m_random = new SecureRandom();

	/**
	 * True when the reply names the NAP protocol and a version this side knows lies within the
	 * offered range, oldest to version.
	 */
	public static boolean CheckVersion(String protocol, int version, int oldest) {
		final String MN = "CheckVersion";
		boolean known = false;
		// Scans every known version: an offer from oldest 3 up to version 5 passes when some known
		// version is 3, 4 or 5, and an offer whose oldest is above its version never passes.
		for (NAPVersion v : NAPVersion.values()) {
			known |= oldest <= v.getVersion() && v.getVersion() <= version;
		}
		logger.logp(Level.FINER, CN, MN, "protocol " + protocol + ", version " + version + ", oldest " + oldest
				+ ": " + known);
		// The protocol name is matched exactly and case-sensitively, and a null protocol gives
		// false.
		return "NAP".equals(protocol) && known;
	}

	/**
	 * A fresh random challenge, 16 random bytes in hex.
	 */
	public static String CreateChallenge() {
		byte[] challenge = new byte[16];
		m_random.nextBytes(challenge);
		// 16 bytes give 32 lower-case hex characters.
		return HexFormat.of().formatHex(challenge);
	}

	/**
	 * The proof that the sender, myId with myChallenge, knows the client's password; the peer's id
	 * and challenge bind it to this handshake. Null on error (a missing field or password).
	 */
	public static String createChallengeResponse(String myId, String myChallenge, String peerId,
			String peerChallenge, char[] passwd) {
		final String MN = "createChallengeResponse";
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			// A null password throws here and, like a null field below, ends in the catch and a
			// null result.
			mac.init(new SecretKeySpec(new String(passwd).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(bytes);
			// writeUTF puts each field's length before it, so the fields cannot run into each other.
			data.writeUTF(myId);
			data.writeUTF(myChallenge);
			data.writeUTF(peerId);
			data.writeUTF(peerChallenge);
			// HmacSHA256 yields 32 bytes, so a proof is 64 lower-case hex characters.
			return HexFormat.of().formatHex(mac.doFinal(bytes.toByteArray()));
		} catch (Exception e) {
			logger.logp(Level.FINER, CN, MN, "Cannot create the challenge response", e);
			return null;
		}
	}

	/**
	 * True when response is the peer's proof: the one createChallengeResponse makes with the peer's
	 * id and challenge first. A peer challenge equal to this side's own fails, so an echo does.
	 */
	public static boolean testChallengeResponse(String myId, String myChallenge, String peerId,
			String peerChallenge, char[] passwd, String response) {
		final String MN = "testChallengeResponse";
		// Roles are swapped so the result equals what the peer computed with its own id and
		// challenge first.
		String expected = createChallengeResponse(peerId, peerChallenge, myId, myChallenge, passwd);
		// expected != null is tested first: a null myChallenge makes createChallengeResponse
		// return null, so equals is never called on null. MessageDigest.isEqual compares without
		// stopping at the first differing byte.
		boolean ok = expected != null && response != null && !myChallenge.equals(peerChallenge)
				&& MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8),
						response.getBytes(StandardCharsets.UTF_8));
		logger.logp(Level.FINER, CN, MN, "response matches: " + ok);
		return ok;
	}
}
