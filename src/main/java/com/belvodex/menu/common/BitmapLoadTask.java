/*
 * Background job for BitmapLoader. It resolves the URI string to a file path and decodes a bitmap
 * scaled to the view's larger side. It then posts the bitmap to the callback through
 * BitmapLoader's main handler and stores a soft reference in the shared cache. It reads
 * BitmapLoader's static fields, so BitmapLoader.getInstance must have run first.
 */
package com.belvodex.menu.common;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.dortefen.android.lib.util.image.BitmapUtils;

import java.lang.ref.SoftReference;

// 获取图片
final class BitmapLoadTask implements Runnable {

    final BitmapLoader loader;

    final String url;

    final ImageView view;

    final BitmapCallback callback;

    BitmapLoadTask(BitmapLoader loader, String uri, ImageView view, BitmapCallback callback) {
        this.loader = loader;
        this.url = uri;
        this.view = view;
        this.callback = callback;
    }

    public final void run() {
        String imageFilePath = null;

        try {
            // If the path lookup fails, dishes pointing at this image path have it cleared and the
            // load stops.
            imageFilePath = BitmapUtils.getFilePath(BitmapLoader.appContext, Uri.parse(url));
        } catch (Exception e) {

            ServiceLocator.getMenuService(BitmapLoader.appContext).hasOrder(url);
            // Returns without any callback, so the caller never hears back for this URL.
            return;
        }

        // A view not yet laid out has width and height 0, so 0 is passed as the size.
        Bitmap bitmap = BitmapUtils.decodeSampledBitmap(imageFilePath,
                Math.max(view.getWidth(), view.getHeight()), -1);

        // A null decode posts nothing and caches nothing.
        if (null != bitmap) {
            BitmapLoader.mainHandler.post(new BitmapPostTask(this, bitmap));

            BitmapLoader.bitmapCache.put(url, new SoftReference<Bitmap>(bitmap));
        }

    }
}
