package oracle.security.am.asdk.impl;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.am.asdk.AccessException;
import oracle.security.am.common.aaaclient.ObAAAServiceClient;
import oracle.security.am.common.nap.obauthservicelib.ObAAAStatus;
import oracle.security.am.common.nap.obauthservicelib.ObSyncInfo;
import oracle.security.am.common.nap.obauthservicelib.ObWebResrcOp;
import oracle.security.am.common.nap.util.ObKeyValMap;
import oracle.security.am.common.nap.util.ValNameList;

/**
 * The class implements <code>CacheHandler</code>.
 *
 * The class caches a resource for fast retrieval. When the resource
 * is not cached and needs to be retrieved from Access Server then the returned 
 * Access Server operation status is checked for any sync needed
 */

public class ResourceCacheHandlerImpl implements CacheHandler
{
  private Logger m_logger = null;
  private static final String CN =
                             ResourceCacheHandlerImpl.class.getName();

  private String     m_resType;
  private String     m_resource;
  private String     m_operation;
  private Hashtable  m_parameters;
  private String     m_fullResource;
  private ObAAAServiceClient m_obClient;
  private AccessCacheManagerImpl   m_cacheManager;
  

  /**
   * Constructor
   */
  public ResourceCacheHandlerImpl (String resource,
                            String resType,
                            String operation,
                            Hashtable parameters,
                            ObAAAServiceClient obClient,
                            AccessCacheManagerImpl  cacheMgr,
                            Logger logObj)
  {
    m_parameters   = parameters;
    m_resource     = resource;
    m_resType      = resType;
    m_operation    = operation;
    m_obClient     = obClient;
    m_cacheManager = cacheMgr;
    m_logger       = logObj;

    // The key is computed once, here. The Hashtable is held by reference, so later changes to it
    // are not reflected in the key.
    makeFullResource ();
  } 

  /**
   * The method retrieves a resrouce from the Access Server when 
   * the given resource is not cached.
   *
   * @exception AccessException
   */
  public ResrcOpCacheElem missHandler()
                    throws AccessException
  {
    ResrcOpCacheElem resource = null;

    // Request parameters become the post data sent with the protection check.
    ValNameList postData    = getPostData ();

    // Retrieve the coresponding protected resource and retainers from the
    // Access Server

    ObAAAStatus opStatus =  new ObAAAStatus();

    ObKeyValMap retainerInfo =  new ObKeyValMap();

    ObWebResrcOp resrcOp  = new ObWebResrcOp();
    ObKeyValMap kvm =  new ObKeyValMap();
    // The keys "wp", "wh" and "wu" are passed as they stand. The operation is set both in the map
    // and on the operation object.
    kvm.SetValAlias  ("wp", m_operation);	 
    resrcOp.setResourceOperation(m_operation);

    // determine if the resource contains a host name also
    int index = m_resource.indexOf ("//");
    
    // A resource that starts with "//" carries a host. The text between the leading "//" and the
    // next "/" goes under "wh", and the rest, slash included, goes under "wu". For example,
    // "//h1:80/a/b" gives "h1:80" and "/a/b". A "//" found anywhere but at index 0 leaves the
    // whole string under "wu".
    if (index==0) {
      index = m_resource.indexOf ("/", 2);

      // A host with no following path, as in "//h1:80", is rejected with 02060.
      if (index==-1) {
        m_logger.log(Level.SEVERE, "OAMAGENT-02060");
				throw new AccessException ("OAMAGENT-02060");
      }
 
      kvm.SetValAlias  ("wh", m_resource.substring (2, index));
      kvm.SetValAlias  ("wu", m_resource.substring (index));
    }
    else
    {
      kvm.SetValAlias    ("wu", m_resource);
    }

    resrcOp.SetVals      (kvm);
    resrcOp.setResourceType   (m_resType);
     
  
    // if parameters are given, mark the status for a parameter check; the minor
    // status tells whether the parameter set is empty or not
    if (m_parameters != null)
    {  
        // This is set before the call, so the server sees it. An empty map gives minor status 20
        // and a non-empty one gives 21. With null parameters the status is left as constructed.
        opStatus.SetMajorStatus (6);
        int mi = m_parameters.isEmpty ()?
                                20 : 21;
        opStatus.SetMinorStatus (mi); 
    }

    try
    {
      // An exception from the call, the cache sync or the parse is reported as 02072 with
      // "IsResrcOpProtected" as the operation text.
      m_obClient.isResourceProtected (resrcOp,
                                         retainerInfo, 
                                         opStatus, 
                                         postData);

      // The sync uses the status the server returned and runs before the retainer info is parsed
      // and the element is built.
      m_cacheManager.syncCaches (opStatus, m_obClient, this);
      retainerInfo.Parse ();
      resource    =new ResrcOpCacheElem (opStatus, retainerInfo, resrcOp);

    }
    catch (Exception e) {
		  m_logger.log(Level.SEVERE, "OAMAGENT-02073");
		  throw new AccessException ("OAMAGENT-02072", "IsResrcOpProtected");
    }

    return (resource);
  }

  /**
   * Get the cached resource.
   *
   * @exception AccessException
   */
  public ResrcOpCacheElem getCachedResrcOp()
                    throws AccessException
  {
    if (null== m_obClient) {
      m_logger.log(Level.SEVERE, "OAMAGENT-02027");
			throw new AccessException ("OAMAGENT-02027");
    }

    ResrcOpCacheElem cachedRes = (ResrcOpCacheElem) m_cacheManager.getResourceOpCache()
                                      .get(this);

    m_logger.log(Level.FINER, "get cached resource");

    return (cachedRes);
  }


  /**
   * Get the resource for this cache entry.
   *<p> 
   *
   * @return resource
   */
  public String getKey()
  {
      return m_fullResource;
  }

  /**
   * Decide whether to flush the given element 
   *
   * @param element element in cache
   * @param obSyncInfoObj sync to be performed 
   */
  public boolean flushElement (Object element,
                               Object obSyncInfoObj)
  {
    // Record types not listed in the switch leave this false, so nothing is flushed for them.
    boolean       rtval = false;
    ObSyncInfo      syncInfo = (ObSyncInfo) obSyncInfoObj;
    ResrcOpCacheElem cacheElem = (ResrcOpCacheElem) element;

    String compsd      = null;
    String compwror    = null;
    ObKeyValMap retainerInfo = cacheElem.getRetainerInfo ();

    // the element's security domain and policy rule (WROR) ids
    String sd      = retainerInfo.GetVal ("sd");
    String wror    = retainerInfo.GetVal ("wror");
    String compid = syncInfo.getCompID();

    switch (syncInfo.getRecordType())
    {
      case SYNC_URLPREFIX:

        m_logger.log(Level.FINER, "switch SYNC_URLPREFIX:");

        compsd = syncInfo.getCompSDID();
                
        rtval = (compsd.equals(sd));
        break;

      case SYNC_SD:    
        
        m_logger.log(Level.FINER, "switch SYNC_ID:");

        rtval = compid.equals(sd);
        break;

      case SYNC_SD_AUTHENT_POLICY:
      case SYNC_SD_AUDIT_POLICY:

        
        m_logger.log(Level.FINER, "switch SYNC_SD_AUTHENT_POLICY:SYNC_SD_AUDIT_POLICY:");

        //verify if this resource falls under the SD ID supplied in the sync
        compsd = syncInfo.getCompSDID();

        rtval = (compsd.equals(sd));

        break;

      case SYNC_WROR:

        m_logger.log(Level.FINER, "switch SYNC_WROR:");

        compsd = syncInfo.getCompSDID();

        rtval = (compsd.equals(sd));
        break;

      case SYNC_WROR_AUTHENT_POLICY:
      case SYNC_WROR_AUDIT_POLICY:
        m_logger.log(Level.FINER, "switch SYNC_WROR_AUTHENT_POLICY:SYNC_WROR_AUDIT_POLICY:");

        compsd = syncInfo.getCompSDID();
	       
        // For these record types, both the SD ID and the WROR ID of the sync must match before the
        // element is flushed.
        if (compsd.equals (sd))
        {
          compwror = syncInfo.getCompWRORID();

          rtval = (compwror.equals (wror));
        }
        break;

      default:

        m_logger.log(Level.FINER, "switch default:");
    }

    return rtval;
  }


  /**
   * Get a set of name/value pair from the input parameters specified.
   *
   * @return name/value pair
   */
  private ValNameList getPostData ()
  {
    ValNameList    postData =  new ValNameList();

    // Null parameters give an empty list, not null.
    if (m_parameters != null)
    {
        Iterator iter = m_parameters.keySet().iterator();

        while (iter.hasNext())
        {
                // Keys and values are cast to String, and any other type throws
                // ClassCastException.
                String key = (String) iter.next();

                String value = (String) m_parameters.get(key);

                postData.SetValAlias (key, value);
        }

    }

    return postData;
  }

  /**
   * Build the full resource name plus any parameters specified in 
   * a string and store it as the cache key
   */
  private void makeFullResource ()
  {
    StringBuilder    sb = new StringBuilder();
    
    sb.append(m_operation);
    sb.append (" ");
    sb.append(m_resType);
    sb.append (":");
    sb.append(m_resource);
    
    // Null and empty parameters both give a key with no "?".
    if (m_parameters != null && !m_parameters.isEmpty())
    {
      sb.append("?");
      boolean isNotFirst = false;

      // Pairs follow the Hashtable's iteration order, not a sorted order.
      Iterator iter = m_parameters.keySet().iterator();

      while (iter.hasNext())
      {
        if (isNotFirst)
        {
          sb.append("&");
        }

        String key = (String) iter.next();
        sb.append(key);
        sb.append("=");
        sb.append(m_parameters.get(key));

        isNotFirst = true;

      }
    }
    m_fullResource = sb.toString ();
  }

}
