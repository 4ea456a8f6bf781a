/*
 * Process-wide loader that returns bitmaps from a soft-reference cache or decodes them on a thread
 * pool, delivering results through a callback. The constructor fills static fields that
 * BitmapLoadTask reads directly, so getInstance must run before any task does. mainHandler is
 * bound to the looper of the thread that first calls getInstance, so that thread decides where
 * callbacks run.
 */
package com.belvodex.menu.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

// 后台加载图片
public final class BitmapLoader {

    public static Handler mainHandler;

    static Context appContext;

    static HashMap<String, SoftReference<Bitmap>> bitmapCache;

    private static ThreadPoolExecutor executor;

    private static BitmapLoader instance;

    private BitmapLoader(Context context) {
        // Each overridden call locks the map itself, because worker threads put while the caller's
        // thread reads. A containsKey followed by get takes two separate locks.
        bitmapCache = new HashMap<String, SoftReference<Bitmap>>() {
            @Override
            public synchronized SoftReference<Bitmap> get(Object key) {
                return super.get(key);
            }

            @Override
            public synchronized SoftReference<Bitmap> put(String key, SoftReference<Bitmap> value) {
                return super.put(key, value);
            }

            @Override
            public synchronized boolean containsKey(Object key) {
                return super.containsKey(key);
            }

            @Override
            public synchronized SoftReference<Bitmap> remove(Object key) {
                return super.remove(key);
            }

            @Override
            public synchronized void clear() {
                super.clear();
            }
        };

        // With an unbounded queue, ThreadPoolExecutor never grows past its core size of 1, so
        // loads run one at a time in submission order.
        executor = new ThreadPoolExecutor(1, 3, 1, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        // The application context outlives any single activity passed in.
        appContext = context.getApplicationContext();

        mainHandler = new Handler();
    }

    public static synchronized BitmapLoader getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapLoader(context);
        }
        return instance;
    }

    public final Bitmap load(ImageView imageView, String uriStr,
            BitmapCallback callback) {

        // A hit whose soft reference has been cleared falls through to a new load. Calling load
        // twice for the same URL before it finishes queues two tasks.
        if (bitmapCache.containsKey(uriStr)) {
            SoftReference<Bitmap> softBitMapRFe = bitmapCache.get(uriStr);

            Bitmap bitmap = softBitMapRFe.get();

            if (bitmap != null) {
                // On a hit the callback runs synchronously on the caller's thread, before load
                // returns.
                callback.onBitmapLoaded(imageView, bitmap);

                return bitmap;
            }

        }

        executor.execute(new BitmapLoadTask(this, uriStr, imageView, callback));

        return null;

    }

}
