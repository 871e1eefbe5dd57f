/*
 * Creates all 64 monitors in the constructor and never replaces them, so get needs no locking of
 * its own.
 */
package oracle.security.am.asdk.impl;

/**
 * Hands out lock objects for cache keys from a fixed set, chosen by the key's hash, so one key
 * always gets the same lock, loads of most different keys do not wait for each other, and the
 * locks take no more room however many keys there are.
 */
public class SyncMonitorImpl
{
	private static final int LOCK_COUNT = 64;
	private final Object[] m_locks = new Object[LOCK_COUNT];

	public SyncMonitorImpl ()
	{
		for (int i = 0; i < LOCK_COUNT; i++)
		{
			m_locks[i] = new Object ();
		}
	}

	/**
	 * @return the lock object for the key, the same one on every call
	 */
	public Object get (Object key)
	{
		// floorMod keeps the index within 0 to 63 for negative hashes too: a hash of -1 gives 63.
		// A null key throws NullPointerException.
		return m_locks[Math.floorMod (key.hashCode (), LOCK_COUNT)];
	}
}
