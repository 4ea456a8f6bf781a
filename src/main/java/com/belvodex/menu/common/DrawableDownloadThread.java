/*
 * One-shot worker that downloads a drawable, stores it in the loader's cache and posts it to the
 * handler for delivery on the handler's thread.
 */
package com.belvodex.menu.common;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

final class DrawableDownloadThread extends Thread {

    final DrawableLoader loader;

    final String downloadUrl;

    final Handler handler;

    DrawableDownloadThread(DrawableLoader loader, String downloadUrl,
            Handler handler) {
        this.loader = loader;
        this.downloadUrl = downloadUrl;
        this.handler = handler;
    }

    @Override
    public final void run() {
        Drawable downloadDrawable = DrawableLoader
                .downloadDrawable(downloadUrl);

        // A failed download stores a reference to null, so the next loadDrawable finds no value
        // and downloads again.
        loader.cache.put(downloadUrl, new SoftReference<Drawable>(
                downloadDrawable));
        // 添加到主线程队列
        Message message = handler
                .obtainMessage(0, downloadDrawable);
        // The handler ignores message code 0; only obj matters.
        handler.sendMessage(message);
    }
}
