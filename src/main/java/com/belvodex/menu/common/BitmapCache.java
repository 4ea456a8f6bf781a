/*
 * Caches decoded thumbnails in memory and binds each ImageView to the load running for it. display
 * either shows a cached bitmap at once or puts a WeakBitmapDrawable placeholder on the view that
 * points at a new ImageLoadTask. The task later checks that the view still points at it before
 * setting its result. A view reused for another URL cancels its old task.
 */
package com.belvodex.menu.common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.belvodex.menu.common.task.BaseAsyncTask;

/**
 * LRU cache of bitmaps keyed by URL. Size is counted in pixel bytes against a budget of 4 * 1024 *
 * 1024 = 4194304. A bitmap leaving the cache is not recycled: a grid cell may still show it, and
 * it is freed once no view holds it.
 */
public class BitmapCache extends LruCache<String, Bitmap> {

    public BitmapCache() {
        super(4 * 1024 * 1024);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        Bitmap bitmap = value;
        int result;
        if (bitmap == null) {
            result = 0;
        } else {
            // A 200x200 ARGB_8888 bitmap has 800 row bytes, so it counts 160000 here, and about 26
            // such bitmaps fit the budget.
            result = bitmap.getRowBytes() * bitmap.getHeight();
        }
        String log = "sizeOf =" + result;
        return result;
    }

    /**
     * Finds the task a view is bound to through its placeholder drawable. Returns null once a real
     * bitmap has replaced the placeholder or the task has been collected.
     */
    public static ImageLoadTask getBitmapTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof WeakBitmapDrawable) {
                WeakBitmapDrawable downloadedDrawable = (WeakBitmapDrawable) drawable;
                return downloadedDrawable.getTask();
            }
        }
        return null;

    }

    public final void display(Resources resources, String url, ImageView imageView, Bitmap defalutBitmap) {
        if (url == null) {
            // Replacing the drawable unbinds any earlier task, so its result will not be shown,
            // though that task is not cancelled.
            imageView.setImageBitmap(defalutBitmap);
        }

        else {
            boolean needLoad;

            ImageLoadTask task = getBitmapTask(imageView);

            if (task != null) {

                String mString = task.url;

                // task.url is set only once doInBackground starts, so a task still queued has a
                // null url and is replaced even if it was for the same URL.
                if (mString == null || !mString.equals(url)) {
                    task.cancel();
                    needLoad = true;
                } else {
                    needLoad = false;
                }

            } else {
                needLoad = true;
            }
            // The same URL is already loading for this view, so it is left to finish.
            if (needLoad == false) {
                return;
            }

            Bitmap bitmap = get(url);
            if (bitmap == null) {
                ImageLoadTask newTask = new ImageLoadTask(this, imageView);
                WeakBitmapDrawable downloadedDrawable = new WeakBitmapDrawable(resources, defalutBitmap, newTask);
                imageView.setImageDrawable(downloadedDrawable);
                // The URL goes in as a one-element String array, which doInBackground casts back.
                newTask.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR, new String[]{url});
            } else {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

}
