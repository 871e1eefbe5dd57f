/*
 * Tests ObNap's protocol-version check and its two-way challenge proof. createChallengeResponse
 * takes the prover's id and challenge first and the peer's second. testChallengeResponse takes the
 * verifier's own id and challenge first. So a proof made by one side only verifies on the other
 * side, as the crossed argument order below shows.
 */
package oracle.security.am.common.nap;

import static org.junit.Assert.*;

import org.junit.Test;

public class ObNapTest {

	@Test
	public void checkVersionNeedsNapAndAKnownVersionInRange() {
		// These two pairs pass, while any protocol name but NAP fails, and so do pairs with a
		// value above the known range or below zero.
		assertTrue(ObNap.CheckVersion("NAP", 4, 3));
		assertTrue(ObNap.CheckVersion("NAP", 3, 1));
		assertFalse(ObNap.CheckVersion("HTTP", 4, 3));
		assertFalse(ObNap.CheckVersion("NAP", 6, 5));
		assertFalse(ObNap.CheckVersion("NAP", -1, 1));
	}

	@Test
	public void proofsAreBoundToPasswordIdsChallengesAndDirection() {
		char[] pw = "secret1".toCharArray();
		String c = ObNap.CreateChallenge();
		String s = ObNap.CreateChallenge();
		assertNotEquals(c, s);
		String client = ObNap.createChallengeResponse("agent1", c, "as1", s, pw);
		String server = ObNap.createChallengeResponse("as1", s, "agent1", c, pw);
		assertNotEquals(client, server);
		// the server checks the client, the client checks the server
		assertTrue(ObNap.testChallengeResponse("as1", s, "agent1", c, pw, client));
		assertTrue(ObNap.testChallengeResponse("agent1", c, "as1", s, pw, server));
		// an echoed proof, a wrong password, another challenge or a missing proof fail
		assertFalse(ObNap.testChallengeResponse("agent1", c, "as1", s, pw, client));
		assertFalse(ObNap.testChallengeResponse("as1", s, "agent1", c, "secret2".toCharArray(), client));
		assertFalse(ObNap.testChallengeResponse("as1", ObNap.CreateChallenge(), "agent1", c, pw, client));
		assertFalse(ObNap.testChallengeResponse("agent1", c, "as1", s, pw, null));
		// a server that echoes the agent's own id, challenge and proof
		assertFalse(ObNap.testChallengeResponse("agent1", c, "agent1", c, pw,
				ObNap.createChallengeResponse("agent1", c, "agent1", c, pw)));
		// fields cannot run into each other
		assertNotEquals(ObNap.createChallengeResponse("ab", "c", "d", "e", pw),
				ObNap.createChallengeResponse("a", "bc", "d", "e", pw));
		// A null password gives a null proof rather than an exception.
		assertNull(ObNap.createChallengeResponse("agent1", c, "as1", s, null));
	}
}
