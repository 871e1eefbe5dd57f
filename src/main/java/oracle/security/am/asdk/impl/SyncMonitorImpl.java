package oracle.security.am.asdk.impl;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out one lock object per cache key, so loads of different keys do not wait for each other.
 */
public class SyncMonitorImpl
{
	private final ConcurrentHashMap<Object, Object> m_locks = new ConcurrentHashMap<Object, Object>();

	/**
	 * @return the lock object for the key, the same one on every call
	 */
	public Object get (Object key)
	{
		return m_locks.computeIfAbsent (key, k -> new Object ());
	}
}
