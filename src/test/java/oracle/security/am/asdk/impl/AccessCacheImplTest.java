/*
 * Exercises AccessCacheImpl built from a Hashtable of maxCacheElems and cacheTimeout. The tests
 * read through CacheHandler miss handlers and through plain keys, then evict entries by size, by
 * age and by flush. Handler counts its loads so the tests can tell cache hits from reloads.
 */
package oracle.security.am.asdk.impl;

import static org.junit.Assert.*;

import java.util.Hashtable;
import java.util.logging.Logger;

import org.junit.Test;

public class AccessCacheImplTest {

    private static final Logger LOG = Logger.getLogger("test");

    /** Miss handler that counts its loads and flushes the elements equal to the record. */
    static class Handler implements CacheHandler {
        final String key;
        final Object value;
        /**
         * Counts missHandler calls; a second get that leaves the count at 1 was served from the
         * cache.
         */
        int loads;

        Handler(String key, Object value) {
            this.key = key;
            this.value = value;
        }

        public Object missHandler() {
            loads++;
            return value;
        }

        public Object getKey() {
            return key;
        }

        public boolean flushElement(Object element, Object record) {
            return element.equals(record);
        }
    }

    /**
     * Both settings go in as strings; the tests that pass cacheTimeout 0 see no entry expire.
     */
    private static AccessCacheImpl<String, Object> cache(String size, String ttl) throws Exception {
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("maxCacheElems", size);
        params.put("cacheTimeout", ttl);
        return new AccessCacheImpl<String, Object>("test", params, LOG);
    }

    @Test
    public void missHandlerLoadsOnceAndNullIsNotCached() throws Exception {
        AccessCacheImpl<String, Object> cache = cache("10", "0");
        Handler a = new Handler("a", "A");
        assertEquals("A", cache.get(a));
        assertEquals("A", cache.get(a));
        assertEquals(1, a.loads);

        Handler none = new Handler("n", null);
        // A null load is not stored, so each get of this key calls missHandler again, giving 2
        // loads.
        assertNull(cache.get(none));
        assertNull(cache.get(none));
        assertEquals(2, none.loads);
    }

    @Test
    public void leastRecentlyUsedIsEvictedAndExpiredEntriesGo() throws Exception {
        AccessCacheImpl<String, Object> cache = cache("2", "0");
        cache.put("a", "A");
        cache.put("b", "B");
        // Reading a makes b the least recently used, so putting c into the two-slot cache evicts
        // b.
        cache.get("a");
        cache.put("c", "C");
        assertEquals("A", cache.get("a"));
        assertNull(cache.get("b"));
        assertEquals("C", cache.get("c"));

        // A cacheTimeout of 1 is outlived by the 2100 ms sleep, so the next get misses and the
        // size drops to 0.
        AccessCacheImpl<String, Object> timed = cache("10", "1");
        timed.put("a", "A");
        assertEquals("A", timed.get("a"));
        Thread.sleep(2100);
        assertNull(timed.get("a"));
        assertEquals(0, timed.size());
    }

    @Test
    public void flushByKeyByRecordAndAll() throws Exception {
        AccessCacheImpl<String, Object> cache = cache("10", "0");
        cache.put("a", "A");
        cache.put("b", "B");
        cache.put("c", "C");
        cache.put("d", "B");

        cache.flush(new Handler("a", null));
        assertNull(cache.get("a"));
        // The record flush removes every value equal to B, here b and d; a is already gone, so
        // only c is left.
        cache.flush(new Handler("x", null), "B");
        assertEquals(1, cache.size());
        assertEquals("C", cache.get("c"));
        cache.flush();
        assertEquals(0, cache.size());

        // a request thread adds an entry while a record flush walks the cache
        cache.put("a", "A");
        cache.put("b", "B");
        // The put runs on its own thread, started from inside the flush's first flushElement call.
        Thread request = new Thread(() -> cache.put("e", "E"));
        cache.flush(new Handler("x", null) {
            @Override
            public boolean flushElement(Object element, Object record) {
                // flushElement runs once per element, and the state check starts the thread only
                // on the first call.
                if (request.getState() == Thread.State.NEW) {
                    request.start();
                    try {
                        // The join is bounded so the test cannot hang if the put has to wait for
                        // the flush to end.
                        request.join(500);
                    } catch (InterruptedException e) {
                    }
                }
                return super.flushElement(element, record);
            }
        }, "B");
        request.join();
        assertNull(cache.get("b"));
        // The entry added during the walk survives, and b is still flushed.
        assertEquals("E", cache.get("e"));
    }
}
