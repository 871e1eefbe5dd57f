package accessserver;

import java.util.Properties;
import java.util.TreeSet;

import oracle.security.am.common.nap.ObMessage;
import oracle.security.am.common.nap.ObMsgKeys;
import oracle.security.am.common.nap.ObMsgOpCodes;
import oracle.security.am.common.nap.obauthservicelib.ObAAAStatus;
import oracle.security.am.common.nap.obauthservicelib.ObAuthnScheme;
import oracle.security.am.common.nap.obauthservicelib.ObSyncInfo;
import oracle.security.am.common.nap.obauthservicelib.ObWebResrcOp;
import oracle.security.am.common.nap.util.ObKeyValMap;

/**
 * Stand-in for the Access Server's access-check answers: whether a resource operation is
 * protected, the authentication schemes and the change records, all read from the settings
 * (format: the sections at the end of access-server.properties).
 */
public class AccessServerAnswers {

	/**
	 * Answers kIsResrcOpProtected, kGetAuthnScheme and kGetSyncRecord; any other opcode gets rt 0.
	 * Every reply carries st with the current GSN, the number of the last change record (0 if none).
	 */
	public static ObMessage answer(ObMessage request, Properties settings) {
		ObMessage reply = new ObMessage(request.getOpCode());
		long gsn = 0;
		for (String name : settings.stringPropertyNames()) {
			if (name.startsWith("record.")) {
				gsn = Math.max(gsn, Long.parseLong(name.substring(7)));
			}
		}
		int major = 0;
		boolean ok = false;
		switch (request.getOpCode()) {
		case ObMsgOpCodes.kIsResrcOpProtected: {
			ObKeyValMap op = new ObKeyValMap(request.GetVal(ObMsgKeys.kResourceOpKey));
			String host = op.GetVal(ObWebResrcOp.K_HOST);
			String url = op.GetVal(ObWebResrcOp.K_URL);
			String[] best = null;
			// the longest matching URL prefix wins
			for (String name : new TreeSet<String>(settings.stringPropertyNames())) {
				String[] r = name.startsWith("resource.") ? settings.getProperty(name).trim().split("\\s+") : null;
				if (r != null && (r[0].equals("*") || r[0].equals(host)) && url != null && url.startsWith(r[1])
						&& (r[2].equals("*") || r[2].equalsIgnoreCase(op.GetVal(ObWebResrcOp.K_OPERATION)))
						&& (best == null || r[1].length() > best[1].length())) {
					best = r;
				}
			}
			ObKeyValMap retainerInfo = new ObKeyValMap();
			if (best != null) {
				major = 1; // protected
				retainerInfo.SetValAlias("sd", best[3]);
				retainerInfo.SetValAlias("wror", best[4]);
				retainerInfo.SetValAlias(ObAuthnScheme.AUTHENTSCHEMEID, best[5]);
			}
			reply.SetValAlias(ObMsgKeys.kRetainerInfoKey, retainerInfo.GetString());
			ok = true;
			break;
		}
		case ObMsgOpCodes.kGetAuthnScheme: {
			String id = request.GetVal(ObMsgKeys.kSchemeIdKey);
			String prefix = "scheme." + id + ".";
			if (settings.getProperty(prefix + "name") != null) {
				ObKeyValMap params = new ObKeyValMap();
				for (String name : new TreeSet<String>(settings.stringPropertyNames())) {
					if (name.startsWith(prefix + "param.")) {
						params.SetValAlias(name.substring(prefix.length() + 6), settings.getProperty(name));
					}
				}
				ObKeyValMap scheme = new ObKeyValMap();
				scheme.SetValAlias(ObAuthnScheme.K_SCHEME_ID, id);
				scheme.SetValAlias(ObAuthnScheme.K_DISPLAY_NAME, settings.getProperty(prefix + "name"));
				scheme.SetValAlias(ObAuthnScheme.K_SCHEME_LEVEL, settings.getProperty(prefix + "level"));
				scheme.SetValAlias(ObAuthnScheme.K_METHOD_MASK, settings.getProperty(prefix + "mask"));
				scheme.SetValAlias(ObAuthnScheme.K_REDIRECT_URL, settings.getProperty(prefix + "redirect"));
				scheme.SetValAlias(ObAuthnScheme.K_CHALLENGE_PARAMS, params);
				reply.SetValAlias(ObMsgKeys.kAuthnSchemeKey, scheme.GetString());
				ok = true;
			}
			break;
		}
		case ObMsgOpCodes.kGetSyncRecord: {
			String seqNo = request.GetVal(ObMsgKeys.kSeqNumKey);
			String record = settings.getProperty("record." + seqNo);
			if (record != null) {
				String[] r = record.trim().split("\\s+");
				ObKeyValMap syncInfo = new ObKeyValMap();
				syncInfo.SetValAlias(ObSyncInfo.K_GLOBAL_SEQ_NO, seqNo);
				syncInfo.SetValAlias(ObSyncInfo.K_RECORD_TYPE, r[0]);
				syncInfo.SetValAlias(ObSyncInfo.K_CHANGE_TYPE, r[1]);
				syncInfo.SetValAlias(ObSyncInfo.K_COMP_ID, r[2]);
				syncInfo.SetValAlias(ObSyncInfo.K_COMP_SD_ID, r[3]);
				syncInfo.SetValAlias(ObSyncInfo.K_COMP_WROR_ID, r[4]);
				reply.SetValAlias(ObMsgKeys.kSyncInfoEventKey, syncInfo.GetString());
				ok = true;
			}
			break;
		}
		}
		ObKeyValMap status = new ObKeyValMap();
		status.SetVal(ObAAAStatus.K_MAJOR_STATUS, major);
		status.SetVal(ObAAAStatus.K_MINOR_STATUS, 0);
		status.SetVal(ObAAAStatus.K_CURRENT_GSN, gsn);
		reply.SetValAlias(ObMsgKeys.kOpStatusKey, status.GetString());
		reply.SetVal(ObMsgKeys.kReturnKey, ok ? 1 : 0);
		return reply;
	}
}
