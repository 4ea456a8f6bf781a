/*
 * Loads drawables from URLs with a soft-reference cache. A hit returns the drawable at once. A
 * miss starts a new thread for that call and returns null, and the result arrives later through
 * the callback on the caller's thread.
 */
package com.belvodex.menu.common;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

// Drawable异步图片加载
public final class DrawableLoader {

    Map<String, SoftReference<Drawable>> cache;

    public DrawableLoader() {
        // Written by the download threads and read on the caller's thread.
        cache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());
    }

    /**
     * Any failure, from a bad URL to a network or decode error, returns null. The stream is always
     * closed if it was opened.
     */
    protected static Drawable downloadDrawable(String downloadUrl) {
        InputStream in = null;
        try {
            in = new URL(downloadUrl).openStream();
            return Drawable.createFromStream(in, "src");
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public final Drawable loadDrawable(final String downloadUrl, final DrawableCallback dcb) {

        // 缓存处理
        if (cache.containsKey(downloadUrl)) {
            SoftReference<Drawable> softReference = cache.get(downloadUrl);
            if (softReference.get() != null) {
                return softReference.get();
            }
        }

        // The handler binds to the calling thread's looper, so loadDrawable must be called from a
        // thread that has one, usually the main thread.
        final Handler handler = new DrawableCallbackHandler(this, dcb);
        // Misses are not deduplicated: repeated misses for the same URL each start their own
        // thread.
        new DrawableDownloadThread(this, downloadUrl, handler).start();
        return null;
    }

}
