/*
 * Reads the configuration file, opens one message channel to the first primary server, and wraps
 * it in a client. For each resource argument it asks the resource cache about the GET operation.
 * For a protected resource it then asks the scheme cache for the scheme that the answer names.
 * Both cache handlers share the one client and cache manager, so a resource or scheme that comes
 * up twice can be answered from the caches.
 */
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Logger;

import oracle.security.am.asdk.impl.AccessCacheManagerImpl;
import oracle.security.am.asdk.impl.AuthnSchemeCacheHandlerImpl;
import oracle.security.am.asdk.impl.ConfigXMLHandler;
import oracle.security.am.asdk.impl.Configuration;
import oracle.security.am.asdk.impl.ResourceCacheHandlerImpl;
import oracle.security.am.asdk.impl.ResrcOpCacheElem;
import oracle.security.am.common.aaaclient.ObAAAServiceClient;
import oracle.security.am.common.nap.ObMessageChannelWrapper;
import oracle.security.am.common.nap.obauthservicelib.ObAuthnScheme;

/**
 * Checks whether the resources named on the command line are protected (HTTP GET), asking the
 * primary Access Server of an open-mode configuration file through the resource and scheme caches.
 * Usage: AccessCheckExample CONFIG_FILE RESOURCE... (a resource is /path or //host:port/path)
 */
public class AccessCheckExample {

	public static void main(String[] args) throws Exception {
		Logger logger = Logger.getLogger("AccessCheckExample");
		Configuration config = new ConfigXMLHandler(args[0], logger, null).readConfigurationFromFile();
		// Only the first primary server is used; an empty server list makes get(0) throw
		// IndexOutOfBoundsException.
		Map<String, String> server = config.getPrimaryServerList().get(0);
		// open mode: no key or trust stores
		ObMessageChannelWrapper channel = new ObMessageChannelWrapper(Integer.parseInt(server.get("port")),
				server.get("host"), "", "", null, null, config.getWebgateId(),
				config.getPassword().toCharArray(), config.getMode(), false);
		ObAAAServiceClient client = new ObAAAServiceClient(channel);
		AccessCacheManagerImpl caches = new AccessCacheManagerImpl(new Hashtable<String, String>(), logger);

		for (int i = 1; i < args.length; i++) {
			// Resources start at args[1] because args[0] is the configuration file.
			ResrcOpCacheElem resource = new ResourceCacheHandlerImpl(args[i], "http", "GET", null, client, caches,
					logger).getCachedResrcOp();
			if (!resource.isProtected()) {
				System.out.println(args[i] + ": not protected");
				continue;
			}
			// This line runs only for protected resources, whose retainer info carries the scheme
			// id.
			String schemeId = resource.getRetainerInfo().GetVal(ObAuthnScheme.AUTHENTSCHEMEID);
			ObAuthnScheme scheme = new AuthnSchemeCacheHandlerImpl(schemeId, client, caches, logger)
					.getCachedAuthnScheme().getObAuthnScheme();
			System.out.println(args[i] + ": protected by scheme " + scheme.getDisplayName());
		}
		channel.close();
	}
}
