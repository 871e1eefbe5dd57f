package oracle.security.am.asdk.impl;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.am.asdk.AccessException;

//* This class provides caching mechanism for different entities
//* in the authorization functionality. It provides a limited
//* LRU cache

@SuppressWarnings("unchecked")
public class AccessCacheImpl<K, V> implements AccessCache {
	private Logger m_logger = null;
	private static final String CN = AccessCacheImpl.class.getName();

	private static final int DEFAULT_CACHE_SIZE = 10000;
	/**
	 * 0 means entries never expire; see ValueWithTimeStamp.isExpired().
	 */
	private static final long DEFAULT_CACHE_EXPIRY_TIME = 0; 
																	// (no
																	// expiry)

	// per-key locks used while loading missing entries
	private final SyncMonitorImpl m_monitor = new SyncMonitorImpl();

	private static final String ACCESS_CACHE_SIZE = "maxCacheElems";
	private static final String ACCESS_CACHE_EXPIRY_TIME = "cacheTimeout";
	private static final String ACCESS_CACHE_ENABLED = "cacheEnabled";
	private static final String ACCESS_CACHE_METRICS_ENABLED = "cacheMetricsEnabled";

	private String m_cacheName;

	int m_cacheSize;
	long m_cacheTTL;

    Map<K, ValueWithTimeStamp<V>> m_map;

	 float hashTableLoadFactor = 1.0f;

	// constructor
	// sets the default cache size and no expiry
	public AccessCacheImpl(Logger logObj) {
		// Leaves m_map null, so configure() must run before put, get or size are used.
		m_logger = logObj;
		m_cacheSize = DEFAULT_CACHE_SIZE;
		m_cacheTTL = DEFAULT_CACHE_EXPIRY_TIME;
	}

	/**
	 * Size and TTL (seconds) come from initParams as Strings. Absent keys keep the defaults. A
	 * non-String or unparsable value fails construction with OAMAGENT-02020.
	 */
	public AccessCacheImpl(String cacheName, Hashtable initParams,
			Logger logObj) throws AccessException {
		m_logger = logObj;
		int cacheSize = DEFAULT_CACHE_SIZE;
		long cacheExpiryTime = DEFAULT_CACHE_EXPIRY_TIME;
		m_cacheName = cacheName;

		try {
			if (initParams.get (ACCESS_CACHE_SIZE) != null) {
				cacheSize = Integer.parseInt ((String)initParams.get(ACCESS_CACHE_SIZE));
			}

			if (initParams.get (ACCESS_CACHE_EXPIRY_TIME) != null) {
				cacheExpiryTime = Long.parseLong ((String) initParams
						.get (ACCESS_CACHE_EXPIRY_TIME));
			}
		} catch (Exception e) {
			m_logger.log(Level.SEVERE, "OAMAGENT-02020", e);
			throw new AccessException("OAMAGENT-02020", e);
		}

		configure (cacheSize, cacheExpiryTime);
		m_logger.log(Level.FINER, "ASDK " + m_cacheName + " enabled");
	}

	public int size() {
		return m_map.size();
	}

	public void put(K key, V value) {
		if (m_logger.isLoggable(Level.FINER))  {
			m_logger.entering (CN, "put");
			m_logger.log(Level.FINER, "CACHE_INFO", new Object[] {"put",
					"key",key });
			m_logger.log(Level.FINER, "CACHE_INFO", new Object[] {"put",
					"value",value });
		}
		ValueWithTimeStamp<V> valueWithTime = new ValueWithTimeStamp<V> (
				value);
		m_map.put(key, valueWithTime);
		if (m_logger.isLoggable(Level.FINER))
			m_logger.exiting(CN, "put");
	}

	public V get(K key) {
		if (m_logger.isLoggable(Level.FINER)) {
			m_logger.entering(CN, "get");
			m_logger.log(Level.FINER, "CACHE_INFO", new Object[] {"get",
					"key",key });
		}
		// In the access-ordered map this lookup makes the entry most recent, even if it turns out
		// to be expired.
		ValueWithTimeStamp<V> valueWithTime = m_map.get(key);
		V value = null;

		if (valueWithTime != null) {
			// perform TTL checks
			if (valueWithTime.isExpired()) {
				m_logger.log(Level.FINER, "CACHE_ENTRY_EXPIRED");

				// Expired entries leave only when looked up here. Unread ones stay until size
				// eviction pushes them out.
				m_map.remove (key);
			} else
				value = valueWithTime.getValue ();
		}

		if (m_logger.isLoggable(Level.FINER)) {
			m_logger.log(Level.FINER, "CACHE_INFO", new Object[] {"get",
					"value",value });
			m_logger.exiting(CN, "get");
		}
		// Null means absent, expired, or stored as null; callers cannot tell these apart.
		return value;
	}

	/**
	 * Returns the cached object for the handler's key. On a miss the
	 * handler's missHandler() is called under a per-key lock and a non-null
	 * result is added to the cache.
	 * 
	 * @param key -
	 *            handler that supplies the key and loads missing objects
	 * @return the cached or newly loaded object, or null
	 * @throws AccessException -
	 *             if loading the object fails
	 */
	@Override
	public Object get(CacheHandler key) throws AccessException {
		Object lockKey = key.getKey ();
		Object cachedObj = get((K)lockKey);
		if (cachedObj == null) {
			// The lock object comes from m_monitor for this key; the first lookup above takes no
			// lock.
			synchronized (this.m_monitor.get (lockKey)) {
			// another thread may have added the object meanwhile
				cachedObj = get((K)key.getKey ()); 
			if (cachedObj == null) {
					m_logger.log(Level.FINER, "before synchronized access of missHandler()");
	
					cachedObj = key.missHandler ();
					m_logger.log(Level.FINER, "after synchronized access of missHandler()");
			}
		}
			// This put also runs after a hit on the re-check and outside the key lock, so the
			// entry is rewritten and its timestamp reset.
			if (cachedObj != null) {
				// add this object to the cache, and return
				put((K)key.getKey (), (V)cachedObj);
				m_logger.log(Level.FINER, "cache entry added upon missHandler success");
		}
		}
		// A null from missHandler() is returned but never cached, so the next call for that key
		// loads again.
		return cachedObj;
	}

	// assumes get() returns null if the key was not present
	// and the application must use non-null object
	public boolean containsKey(K key) {
	
		get(key); // to remove this element from the map if the TTL has passed
		return m_map.containsKey(key);
	}

	public void remove(K key) {
		m_map.remove(key);
	}

	public void flush(K key) {
		remove(key);
		m_logger.log(Level.FINER, "entry flushed from cache");
	}

	@Override
	public void flush(CacheHandler key) {
		remove((K)key.getKey ());
		m_logger.log(Level.FINER, "entry flushed from cache");
	}

	@Override
	public void flush() {
		m_map.clear();
		m_logger.log(Level.FINER, "all entries flushed from cache");
	}

	public void flush(CacheHandler key, Object obj) {
        // Drops every entry whose value the handler's flushElement() matches against obj. Entries
        // with null values are skipped. The walk holds the map's lock, so other threads' gets and
        // puts wait for it.
        synchronized (m_map) {
        Iterator<Map.Entry<K,AccessCacheImpl<K, V>.ValueWithTimeStamp<V>>> i = m_map.entrySet ().iterator ();

		while (i.hasNext ()) {
        	Map.Entry<K,AccessCacheImpl<K, V>.ValueWithTimeStamp<V>> entry = i.next ();
			Object val = entry.getValue ().getValue ();

			if (val != null && key.flushElement (val, obj)) {
				// Removal must go through the iterator; calling m_map.remove inside this loop
				// would make the next step throw ConcurrentModificationException.
				i.remove ();
				m_logger.log(Level.FINER,
						"flushed element: " + entry.getKey ());
			}
		}
		}
	}

	protected void configure(int cacheSize, long cacheTTL) {

		m_cacheSize = cacheSize;
		m_cacheTTL = cacheTTL;
		
		// Capacity is one above the limit with load factor 1.0, so the table never resizes. For
		// example, 10000 rounds up to 16384 buckets.
		final int hashTableCapacity = cacheSize + 1;
		if (m_logger.isLoggable(Level.FINER))  {
			m_logger.entering (CN, "constructor");
			m_logger.log(Level.FINER, "CACHE_INFO", new Object[] {"configure",
					"cacheSize",cacheSize });
			m_logger.log(Level.FINER, "CACHE_INFO", new Object[] {"configure",
					"cacheTTL",cacheTTL });
		}
		// access-ordered map that evicts the least recently used entry
		m_map = Collections.synchronizedMap(new LinkedHashMap<K, ValueWithTimeStamp<V>> (
				hashTableCapacity, hashTableLoadFactor, true) {

			private static final long serialVersionUID = 1L;

			@Override
			protected boolean removeEldestEntry (
                    Map.Entry<K,AccessCacheImpl<K, V>.ValueWithTimeStamp<V>> eldest) {
				// Runs after every put and reads m_cacheSize at that moment. It evicts the least
				// recently used entry once the size limit is passed. With a size of 0, each new
				// entry is evicted at once.
				return (size () > m_cacheSize);
			}
		});
	}

	@Override
	public String toString() {
		return "" + m_map;
	}

	// need not be a static class
	// has access to cacheTTL
	class ValueWithTimeStamp<T>
	{
		private T value;
		private long timeStamp;

		public ValueWithTimeStamp(T value) {
			this.value = value;
			this.timeStamp = System.currentTimeMillis();
		}

		// if TTL set is 0, then isExpired() will always return false
		public boolean isExpired() {
			
			if(m_cacheTTL == 0)
				return false;
			else {
				// Elapsed time is truncated to whole seconds and compared with the TTL in seconds.
				// With a TTL of 60, an entry 60.9 s old is kept and one 61 s old has expired.
				long timeElapsed = (System.currentTimeMillis() - timeStamp) / 1000;
				return timeElapsed > m_cacheTTL;
			}
		}

		public T getValue() {
			return value;
		}
	}	
}
