/*
 * Keeps the resource and authentication scheme caches in step with changes tracked by GSN and
 * reported through the AAA client. syncCaches compares the current GSN from an ObAAAStatus with
 * m_lastServicedGSN, which persists between calls. The first call only records the current GSN. A
 * gap over 125 empties both caches, and a smaller gap fetches each pending sync record and flushes
 * the entries that record affects. A third cache marks serviced GSNs, so a current GSN that was
 * already handled is skipped.
 */
package oracle.security.am.asdk.impl;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.am.asdk.AccessException;
import oracle.security.am.common.aaaclient.ObAAAServiceClient;
import oracle.security.am.common.nap.obauthservicelib.ObAAAStatus;
import oracle.security.am.common.nap.obauthservicelib.ObSyncInfo;

public class AccessCacheManagerImpl {
	/**
	 * Example: with 100 last serviced, a current GSN of 225 is replayed record by record, while
	 * 226 exceeds 100 + 125 and flushes both caches instead.
	 */
	private static final int GSN_MAX_CACHE_ELEMENTS = 125;
	private Logger m_logger = null;
	private AccessCacheImpl m_resourceOpCache;
	private AccessCacheImpl m_authnSchemeCache;
	private AccessCacheImpl m_gsnServicedCache;
	private long m_lastServicedGSN = 0;

	/**
	 * All three caches read the same initParams, so they share one size and expiry setting.
	 */
	public AccessCacheManagerImpl(Hashtable initParams, Logger logObj)
			throws Exception {
		m_logger = logObj;
		m_resourceOpCache = new AccessCacheImpl("ResourceCache",
				initParams, m_logger);
		m_authnSchemeCache = new AccessCacheImpl("AuthSchemeCache",
				initParams, m_logger);
		m_gsnServicedCache = new AccessCacheImpl("GSNServicedCache",
				initParams, m_logger);

		m_logger.log(Level.FINER, "AccessCacheManager initialized");
	}

	public AccessCacheImpl getResourceOpCache() {
		return m_resourceOpCache;
	}

	public AccessCacheImpl getAuthnSchemeCache() {
		return m_authnSchemeCache;
	}

	public void syncCaches(ObAAAStatus obStatus,
			ObAAAServiceClient aaaClient, CacheHandler cacheHandler)
			throws AccessException {
		ObSyncInfo syncInfo = new ObSyncInfo();

		int consServiced = 0;

		try {
			long currGSN = obStatus.getCurrentGSN();
			m_logger.log(Level.FINER, "currentGSN is:" + currGSN);

			// A current GSN below the last serviced one matches none of the branches and is
			// ignored.
			if (currGSN != 0 && m_lastServicedGSN != currGSN) {
				if (m_lastServicedGSN == 0) {
					// first sync: start from the current GSN
					m_lastServicedGSN = currGSN;

					m_gsnServicedCache.put (m_lastServicedGSN, "Y");
				} else if (currGSN > (m_lastServicedGSN + GSN_MAX_CACHE_ELEMENTS)) {
					// too many changes to replay, flush the resource and
					// authn caches instead
					m_logger.log(Level.FINER, "flushing resource and auth scheme caches");
					
					m_authnSchemeCache.flush ();
					m_resourceOpCache.flush ();

					m_lastServicedGSN = currGSN;
					m_logger.log(Level.FINER, "flushing done resource and auth scheme caches");
					
				} 
				
				else if (currGSN > m_lastServicedGSN) {
					m_logger.log(Level.FINER, "currGSN > m_lastServicedGSN");
					
					// Both marks, Y and N, are non-null, so either one counts as serviced.
					String gsnRefTo = (String) m_gsnServicedCache.get (Long.valueOf (
							currGSN));
					if (gsnRefTo == null) {
						long gsn = m_lastServicedGSN + 1;
						// The counter allows 126 passes, but this branch only runs with at most
						// 125 pending GSNs, so gsn <= currGSN ends the loop first; with last 100
						// and current 103 it fetches 101 to 103.
						for (consServiced = 0; gsn <= currGSN
								&& consServiced <= GSN_MAX_CACHE_ELEMENTS;
								consServiced++, gsn++) {
							
							m_logger.log(Level.FINER, "for loop going through GSNs");
								
							gsnRefTo = (String) m_gsnServicedCache
									.get (Long.valueOf (gsn));
							if (gsnRefTo == null) {
								// call getSyncRecord, then mark the GSN serviced
								boolean retCode = aaaClient.getSyncRecord (
										gsn, syncInfo, obStatus);
								m_logger.log(Level.FINER,     "after getSyncRecord NAP call");
								// The returned record must carry the requested GSN. Otherwise this
								// GSN and the remaining ones are left for the next call.
								if (!retCode || syncInfo.getGlobalSeqNo () != gsn) {
									m_logger.log(Level.SEVERE, "OAMAGENT-02048");
									throw new AccessException("OAMAGENT-02048");
								}
								// The GSN is marked before its flush runs, so an exception from a
								// flush still leaves this GSN serviced.
								m_gsnServicedCache.put (gsn, "N");
								m_lastServicedGSN = gsn;
								
								switch (syncInfo.getRecordType ()) {
								case SYNC_USER:
									{
										m_logger.log(Level.FINER, "switch SYNC_USER");
										// do nothing

										break;
									}
								case SYNC_AUTHENT_SCHEME:
									{
											m_logger.log(Level.FINER, "switch SYNC_AUTHENT_SCHEME:");
											
										// Only the handler's flushElement test against syncInfo is
										// used here, so the handler needs no key.
										m_authnSchemeCache.flush (new AuthnSchemeCacheHandlerImpl (null,
												aaaClient, this, m_logger), syncInfo);
										break;
									}
								case SYNC_HOST_ID:
									{
										m_logger.log(Level.FINER, "switch SYNC_HOST_ID");
										
										// changeType is SYNC_MOD
										if (syncInfo.getChangeType () == ObSyncInfo.ObSyncChangeType.SYNC_MOD) { 
												m_logger.log(Level.FINER, "if ObSyncInfo.ObSyncChangeType.SYNC_MOD");
												
											m_authnSchemeCache
													.flush();
										}

										break;
									}
								case SYNC_MASTER_AUDIT:
									{
											m_logger.log(Level.FINER, "switch SYNC_MASTER_AUDIT");
											
										m_resourceOpCache.flush();
									
										break;
									}
								default:
									{
											m_logger.log(Level.FINER, "switch default");
										m_resourceOpCache.flush (new ResourceCacheHandlerImpl (null, null,
												null, null, aaaClient, this, m_logger), syncInfo);
									}
								}
							}
						}
					}
				}
			}
			
		} catch (Exception e) {
			// The AccessException thrown above is wrapped again under the same key.
			m_logger.log(Level.SEVERE, "OAMAGENT-02048", e);
			throw new AccessException("OAMAGENT-02048", e);
		}
	}

	/**
	 * m_lastServicedGSN is kept, so the next sync replays from it against an empty serviced-GSN
	 * cache.
	 */
	public void clearCaches() {
		if (m_resourceOpCache != null) {
			m_resourceOpCache.flush();
		}

		if (m_authnSchemeCache != null) {
			m_authnSchemeCache.flush();
		}

		if (m_gsnServicedCache != null) {
			m_gsnServicedCache.flush();
		}
	
	}
}
