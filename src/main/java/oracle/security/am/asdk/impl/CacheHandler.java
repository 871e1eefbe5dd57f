package oracle.security.am.asdk.impl;

import oracle.security.am.asdk.AccessException;

/**
 * <code>CacheHandler</code> defines simple interfaces to perform 
 * cache miss handling specific to cache entries. 
 *
 * This interface is implemented for each cache entry type.
 * 
 * For each cache entry type to be cached an appropriate 
 * <code>CacheHandler</code> implementation need to be provided
 * in order to retrieve the cache entry when it is not cached.
 */
public interface CacheHandler 
{
  /**
   * Handle cache miss by retrieving the cache element from 
   * Access Server.
   *<p>
   *
   * @return the retrieved cache element.
   */
  public Object missHandler ()throws AccessException;

  /**
   * Get the cache element identifier
   *<p>
   *
   * @return cache entry key.
   */
  public Object getKey();

  /**
   * Decide whether to flush the given element based on the sync requirement
   *<p>
   *
   * @return true if flush is needed, false otherwise.
   */
  public boolean flushElement (Object element, Object obSyncInfoObj);

}
