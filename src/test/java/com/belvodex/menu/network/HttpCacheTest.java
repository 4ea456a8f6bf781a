/*
 * Checks that HttpCache keeps what it is given across a simulated restart and drops older entries
 * when bodies grow too large. The reopen helper clears the cache's static instance field by
 * reflection, so each getInstance call builds a new cache from the application context, as a new
 * process would. The persistence test writes, saves asynchronously, then polls fresh instances
 * until the entry appears.
 */
package com.belvodex.menu.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpCacheTest {

    private static CacheEntry entry(String etag, String body) {
        CacheEntry entry = new CacheEntry();
        entry.setEtag(etag);
        entry.setBody(body);
        return entry;
    }

    /**
     * Setting the static field to null by reflection makes the next getInstance build a new object
     * rather than return the one in memory.
     */
    private static HttpCache reopen() throws Exception {
        Field instance = HttpCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return HttpCache.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void savedEntriesComeBackInANewProcess() throws Exception {
        HttpCache cache = reopen();
        cache.put("http://127.0.0.1/restaurant/list?page=1", entry("e1", "{\"a\":1}"));
        cache.saveAsync();
        CacheEntry back = null;
        // Polls up to 100 times, 20 ms apart, so saveAsync has about two seconds to finish; if it
        // never does, back stays null and the next line fails.
        for (int i = 0; i < 100 && back == null; i++) {
            Thread.sleep(20);
            back = (CacheEntry) reopen().get("http://127.0.0.1/restaurant/list?page=1");
        }
        assertEquals("e1", back.getEtag());
        assertEquals("{\"a\":1}", back.getBody());
    }

    @Test
    public void bodiesOverAMegabyteEvictTheOldest() throws Exception {
        HttpCache cache = reopen();
        // Two 600,000-character bodies total 1,200,000 characters, so after the second put the
        // cache is expected to hold only the newer one.
        char[] half = new char[600 * 1000];
        java.util.Arrays.fill(half, 'x');
        cache.put("old", entry("1", new String(half)));
        cache.put("new", entry("2", new String(half)));
        assertNull(cache.get("old"));
        assertEquals("2", ((CacheEntry) cache.get("new")).getEtag());
    }
}
