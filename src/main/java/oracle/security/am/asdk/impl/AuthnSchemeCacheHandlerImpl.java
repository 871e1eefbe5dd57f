package oracle.security.am.asdk.impl;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.am.asdk.AccessException;
import oracle.security.am.common.aaaclient.ObAAAServiceClient;
import oracle.security.am.common.nap.obauthservicelib.ObAAAStatus;
import oracle.security.am.common.nap.obauthservicelib.ObAuthnScheme;
import oracle.security.am.common.nap.obauthservicelib.ObSyncInfo;

/**
 * The class implements <code>CacheHandler</code>
 *
 * The class caches a authentication scheme for fast retrieval. When the scheme
 * is not cached and needs to be retrieved from Access Server then the returned 
 * Access Server operation status is checked for any sync needed
 */

public class AuthnSchemeCacheHandlerImpl implements CacheHandler
{
  /**
   * Class name passed as the source class to logp.
   */
  private static final String CN =
                             AuthnSchemeCacheHandlerImpl.class.getName();

  private String    m_schemeId;
  private ObAAAServiceClient m_obClient;
  private AccessCacheManagerImpl m_cacheManager;
  private Logger m_logger = null;

  /**
   * Constructor 
   */
  public AuthnSchemeCacheHandlerImpl (String schemeId, ObAAAServiceClient obClient,
                                      AccessCacheManagerImpl  cacheMgr, Logger logObj)
  {
    m_schemeId       = schemeId;
    m_obClient       = obClient;
    m_cacheManager   = cacheMgr;
    m_logger         = logObj;
  } 


  /**
   * The method retrieves a authentication scheme from Access Server when 
   * the given authentication scheme is not cached.
   *
   */
  public AuthnSchemeCacheElem missHandler()throws AccessException
  {
    // Method name passed as the source method to logp.
    final String MN = "missHandler";
    // Both objects are filled in by GetAuthnScheme, so each miss uses new ones rather than sharing
    // state between calls.
    ObAuthnScheme     obAuthnScheme         = new ObAuthnScheme();
    ObAAAStatus       opStatus              = new ObAAAStatus();
    AuthnSchemeCacheElem  authnSchemeElem       = null;


    try {
      // Any exception from the call becomes AccessException 02072, with the original kept as its
      // cause and "get authentication scheme" as the operation text.
      m_obClient.GetAuthnScheme (m_schemeId, obAuthnScheme, opStatus);
    }
    catch (Exception e) {
      m_logger.logp(Level.SEVERE, CN, MN, "OAMAGENT-02073", e);
			throw new AccessException (e, "OAMAGENT-02072", "get authentication scheme");
    }

    // The status is stored with the scheme, so callers can see how the server answered for this
    // entry.
    authnSchemeElem    = new AuthnSchemeCacheElem (
                                          obAuthnScheme, opStatus);

    // Runs on every miss, after the element is built, so any sync the server reports is applied to
    // the caches before the new entry is returned.
    m_cacheManager.syncCaches (opStatus, m_obClient, this);

    return (authnSchemeElem);
  }

  /**
   * The method retrieves a cached authentication scheme
   *
   */
  public AuthnSchemeCacheElem getCachedAuthnScheme()throws AccessException
  {

    // Both checks run before the cache lookup. A null client or scheme id fails here, so getKey
    // never sees a null id on this path.
    if (null==m_obClient) {
      m_logger.log(Level.SEVERE, "OAMAGENT-02027");
			throw new AccessException ("OAMAGENT-02027");
    }

    if (null==m_schemeId) {
      m_logger.log(Level.SEVERE, "OAMAGENT-02024", "");
			throw new AccessException ("OAMAGENT-02024", "");
    }

    // The handler itself is the lookup argument, so the cache can reach getKey and missHandler
    // through it.
    AuthnSchemeCacheElem authScheme = (AuthnSchemeCacheElem)
                           m_cacheManager.getAuthnSchemeCache().get(this);

    m_logger.log(Level.FINER, "get cached authentication scheme");

    return (authScheme);
  } 

  public String getKey()
  {
    return m_schemeId;
  }


  /**
   * Decide whether to flush the given element 
   *
   * @param elem element in cache
   * @param sync sync to be performed 
   */
  public boolean flushElement(Object elem,
                              Object sync)
  {
     ObSyncInfo      syncInfo = (ObSyncInfo) sync;
     AuthnSchemeCacheElem authElem = (AuthnSchemeCacheElem) elem;

     // Flush only when the cached scheme id equals the sync's component id. A null scheme id
     // throws NullPointerException here.
     String authSchemeID = authElem.getObAuthnScheme().getSchemeId ();

     if (authSchemeID.equals (syncInfo.getCompID()))
        return true;
     else
        return false;

  } 


}
