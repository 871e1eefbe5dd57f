/*
 * Sends one request message per call over the channel and copies the reply into the caller's
 * out-objects. Each public method builds a message with its opcode and keys and hands it to
 * exchange. exchange always refills opStatus from the reply's status. The method then reads the
 * return key: 1 means success, and a missing or non-numeric value counts as 0, so as failure. A
 * failed send or a closed connection surfaces as an IOException, not as a false return.
 */
package oracle.security.am.common.aaaclient;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.am.common.nap.ObMessage;
import oracle.security.am.common.nap.ObMessageChannelWrapper;
import oracle.security.am.common.nap.ObMsgKeys;
import oracle.security.am.common.nap.ObMsgOpCodes;
import oracle.security.am.common.nap.obauthservicelib.ObAAAStatus;
import oracle.security.am.common.nap.obauthservicelib.ObAuthnScheme;
import oracle.security.am.common.nap.obauthservicelib.ObSyncInfo;
import oracle.security.am.common.nap.obauthservicelib.ObWebResrcOp;
import oracle.security.am.common.nap.util.NAPLogger;
import oracle.security.am.common.nap.util.ObKeyValMap;
import oracle.security.am.common.nap.util.ValNameList;

/**
 * Asks the Access Server, over a connected channel, whether a resource operation is protected,
 * for an authentication scheme and for a change record. Each call fills its out-parameters from
 * the reply, the status always (it carries the server's current GSN), and returns whether the
 * server succeeded.
 */
public class ObAAAServiceClient {
	private static final String CN = ObAAAServiceClient.class.getName();
	private static final Logger logger = NAPLogger.getLogger();

	/**
	 * Shared by all calls, and only exchange touches it, under this object's lock.
	 */
	private ObMessageChannelWrapper m_channel;

	public ObAAAServiceClient(ObMessageChannelWrapper channel) {
		m_channel = channel;
	}

	/**
	 * Fills retainerInfo with the reply's text, unparsed; the caller parses it.
	 */
	public boolean isResourceProtected(ObWebResrcOp resrcOp, ObKeyValMap retainerInfo, ObAAAStatus opStatus,
			ValNameList postData) throws IOException {
		ObMessage request = new ObMessage((short) ObMsgOpCodes.kIsResrcOpProtected);
		request.SetValAlias(ObMsgKeys.kResourceOpKey, resrcOp.GetString());
		request.SetValAlias(ObMsgKeys.kPostDataKey, postData.GetString());
		// The current status goes out as its key/value text, such as ma=0 mi=0 gs=0 for a fresh
		// one, and is then overwritten from the reply.
		request.SetValAlias(ObMsgKeys.kOpStatusKey, opStatus.toString());
		ObMessage reply = exchange(request, opStatus);
		// A missing retainer key gives null, which FromString turns into empty text.
		retainerInfo.FromString(reply.GetVal(ObMsgKeys.kRetainerInfoKey));
		return reply.GetIntVal(ObMsgKeys.kReturnKey, 0) == 1;
	}

	public boolean GetAuthnScheme(String schemeId, ObAuthnScheme authnScheme, ObAAAStatus opStatus)
			throws IOException {
		ObMessage request = new ObMessage((short) ObMsgOpCodes.kGetAuthnScheme);
		request.SetValAlias(ObMsgKeys.kSchemeIdKey, schemeId);
		ObMessage reply = exchange(request, opStatus);
		// This runs whatever the return value is, so on failure the scheme is still filled from
		// whatever scheme text the reply holds; a missing key yields an empty map.
		authnScheme.SetVals(new ObKeyValMap(reply.GetVal(ObMsgKeys.kAuthnSchemeKey)));
		return reply.GetIntVal(ObMsgKeys.kReturnKey, 0) == 1;
	}

	/**
	 * Fills syncInfo only when the server has the record for gsn.
	 */
	public boolean getSyncRecord(long gsn, ObSyncInfo syncInfo, ObAAAStatus opStatus) throws IOException {
		ObMessage request = new ObMessage((short) ObMsgOpCodes.kGetSyncRecord);
		request.SetValAlias(ObMsgKeys.kSeqNumKey, Long.toString(gsn));
		ObMessage reply = exchange(request, opStatus);
		// Checked before syncInfo is touched, so on failure syncInfo keeps its earlier contents.
		if (reply.GetIntVal(ObMsgKeys.kReturnKey, 0) != 1) {
			return false;
		}
		syncInfo.SetVals(new ObKeyValMap(reply.GetVal(ObMsgKeys.kSyncInfoEventKey)));
		return true;
	}

	/**
	 * Sends the request and reads its reply, one exchange at a time on the channel, and fills
	 * opStatus from the reply.
	 */
	private synchronized ObMessage exchange(ObMessage request, ObAAAStatus opStatus) throws IOException {
		final String MN = "exchange";
		logger.logp(Level.FINER, CN, MN, "sending opcode " + request.getOpCode());
		// The method is synchronized, so the send and the read below run as one pair and two
		// threads sharing this client cannot take each other's replies.
		if (!m_channel.sendMessage(request)) {
			throw new IOException("Failed to send the message with opcode " + request.getOpCode());
		}
		ObMessage reply = m_channel.readMessage();
		// A reply without a status key leaves opStatus as it was, since ObAAAStatus.SetVals keeps
		// the fields the map lacks.
		opStatus.SetVals(new ObKeyValMap(reply.GetVal(ObMsgKeys.kOpStatusKey)));
		return reply;
	}
}
