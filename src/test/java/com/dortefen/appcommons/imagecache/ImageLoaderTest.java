/*
 * Checks ImageLoader's count of pending fetches when its cache is reset while a fetch is still
 * running. After the fetcher's executor drains and the main looper delivers the results, exactly
 * one image must have been delivered and pendingCount must be back to zero.
 */
package com.dortefen.appcommons.imagecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.belvodex.menu.common.AppConfig;
import com.belvodex.menu.testing.TestBackend;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    /** The menu stops its dish pictures while one is still fetched, then shows them again: each fetch is counted off once. */
    @Test
    public void aFetchEndingAfterTheCacheWasResetIsCountedOffOnce() throws Exception {
        TestBackend.ensureStarted();
        final List<Integer> loaded = new ArrayList<Integer>();
        ImageLoader loader = new ImageLoader(4, 1, new ImageProvider() {
            @Override
            public int getImageCount() {
                return 1;
            }

            @Override
            public String getImageUrl(int position) {
                return AppConfig.rootDir + "/img/dish/10101.png";
            }

            @Override
            public void onImageLoaded(int position, Bitmap bitmap) {
                loaded.add(position);
            }
        }, false);
        // This first range queues the fetch for position 0, which the reset and enable below then
        // overlap.
        loader.setVisibleRange(0, 0);
        // as the menu's setCacheEnabled(false) and then preload() do
        loader.resetCache(false);
        loader.enable();
        loader.setVisibleRange(0, 0);

        // Shutting down the fetcher's executor and awaiting it lets every queued fetch finish.
        // Their results are posted to the main looper, which Robolectric runs only when it is
        // idled.
        ExecutorService fetches = ReflectionHelpers.getField(loader.fetcher, "executor");
        fetches.shutdown();
        assertTrue(fetches.awaitTermination(20, TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper();
        assertEquals(1, loaded.size());
        // Zero means the fetch that ended after the reset was counted off once: not twice, and not
        // left pending.
        assertEquals(0, loader.pendingCount);
    }
}
