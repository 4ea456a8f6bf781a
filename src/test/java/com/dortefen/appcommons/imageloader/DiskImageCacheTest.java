/*
 * Tests DiskImageCache against a loopback HttpServer that returns the same five bytes for every
 * path. It adds an isdefault header under /default and answers 404 under /missing. The cache
 * singleton is initialised with the Robolectric application before each test. The tests check
 * three things: prefetch stores a normal image under its URL, placeholder and error replies are
 * not kept, and trimCache shrinks the external cache directory.
 */
package com.dortefen.appcommons.imageloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiskImageCacheTest {

    private static final byte[] IMAGE = { 1, 2, 3, 4, 5 };
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().startsWith("/default")) {
                exchange.getResponseHeaders().add("isdefault", "1");
            }
            // The 404 still carries the image bytes, so the cache has to look at the status, not
            // only at whether a body arrived.
            int status = exchange.getRequestURI().getPath().startsWith("/missing") ? 404 : 200;
            exchange.sendResponseHeaders(status, IMAGE.length);
            exchange.getResponseBody().write(IMAGE);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        DiskImageCache.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void prefetchStoresTheImageUnderItsUrl() throws Exception {
        DiskImageCache cache = DiskImageCache.getInstance();
        // The query string is part of the URL the file is stored under.
        Uri uri = Uri.parse(base + "/dish/1.jpg?size=2");
        assertFalse(cache.isCached(uri));
        cache.prefetch(uri);
        assertTrue(cache.isCached(uri));
        // The file at getCachePath must hold exactly the five served bytes.
        assertArrayEquals(IMAGE, Files.readAllBytes(new File(cache.getCachePath(uri)).toPath()));
    }

    @Test
    public void defaultImagesAndErrorsAreNotStored() {
        DiskImageCache cache = DiskImageCache.getInstance();
        Uri placeholder = Uri.parse(base + "/default/2.jpg");
        Uri missing = Uri.parse(base + "/missing/3.jpg");
        cache.prefetch(placeholder);
        cache.prefetch(missing);
        assertFalse(cache.isCached(placeholder));
        assertFalse(cache.isCached(missing));
    }

    @Test
    public void trimDeletesFiftyExternalFilesOnceOverAHundred() throws Exception {
        DiskImageCache cache = DiskImageCache.getInstance();
        // The count rules are checked for the external-disk location, which the Robolectric
        // environment is expected to give.
        assertEquals(CacheLocation.ExternalDisk, cache.location);
        cache.ensureDir();
        for (int i = 0; i < 130; i++) {
            assertTrue(cache.getCacheFile("f" + i).createNewFile());
        }
        // With 130 files, one trim removes 50 and leaves 80. The second trim finds 80, which is
        // not over a hundred, and removes none.
        cache.trimCache();
        assertEquals(80, cache.getCacheFile("x").getParentFile().list().length);
        cache.trimCache();
        assertEquals(80, cache.getCacheFile("x").getParentFile().list().length);
    }
}
