package oracle.security.am.asdk.impl;

import oracle.security.am.asdk.AccessException;

//* This class provides a Generic interface for different types of
//* the caches such as simple LRU cache, or a cache with more
//* complex behavior such as flushing of elements based on triggers

public interface AccessCache {
	public Object get(CacheHandler key) throws AccessException;	
	/**
	 * Drops only the entry for the handler's key; flush() with no argument drops every entry.
	 */
	public void flush(CacheHandler key);	
	public void flush();	
}
