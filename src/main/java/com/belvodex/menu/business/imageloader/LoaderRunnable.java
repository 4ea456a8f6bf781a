/*
 * Body of the image loader's worker thread. It repeatedly takes the oldest request from the
 * owner's queue, makes sure the image is stored locally, decodes it and passes the bitmap to the
 * request's callback on this same thread. Waiting and removal happen under the queue lock, while
 * download and decode run outside it, so enqueue is not blocked meanwhile.
 */
package com.belvodex.menu.business.imageloader;

import android.graphics.Bitmap;
import android.net.Uri;

import com.dortefen.android.lib.util.image.BitmapUtils;

final class LoaderRunnable implements Runnable
{
    final ImageLoader owner;

    private LoaderRunnable(ImageLoader owner)
    {
        this.owner = owner;
    }

    LoaderRunnable(ImageLoader owner, byte unused)
    {
        this(owner);
    }

    @Override
    public final void run()
    {
        // Throws if ImageStore.init has not run, which ends the thread before any request is
        // served.
        ImageStore store = ImageStore.getInstance();
        Bitmap bitmap;
        while (true)
        {
            LoadRequest request;
            synchronized (this.owner.queue)
            {
                if (this.owner.stopped)
                {
                    return;
                }
                if (this.owner.queue.isEmpty())
                {
                    try
                    {
                        // An interrupt during the wait is swallowed; the loop then rechecks
                        // stopped, which stop sets before interrupting.
                        this.owner.queue.wait();
                    }
                    catch (InterruptedException e)
                    {
                    }
                    continue;
                }
                request = this.owner.queue.remove(0);
            }
            Uri uri = Uri.parse(request.url);
            // The request's requestTime is what the store receives as the record id.
            if (!store.isCached(uri))
                store.downloadImage(uri, request.requestTime);
            else
                // already on disk: only register it again
                store.saveRecord(request.requestTime, uri);
            if ((request == null) || (request.callback == null))
                continue;
            bitmap = null;
            try
            {
                if (store.isCached(uri))
                {
                    String path = store.getLocalPath(uri);
                    if (Thread.currentThread().isInterrupted())
                    {
                        return;
                    }
                    // useThumbnail selects square decoding; otherwise a sampled decode bounded by
                    // maxWidth and maxPixels is used.
                    if (this.owner.useThumbnail)
                        bitmap = BitmapUtils.decodeSquareBitmap(path, this.owner.maxWidth, this.owner.maxPixels);
                    else
                        bitmap = BitmapUtils.decodeSampledBitmap(path, this.owner.maxWidth, this.owner.maxPixels);
                }
            }
            catch (Exception e)
            {
            }
            if (Thread.currentThread().isInterrupted())
                break;
            // Any decode failure leaves bitmap null, and the callback still receives it.
            request.callback.onBitmapLoaded(bitmap);
        }
        if (bitmap != null)
            bitmap.recycle();
    }
}
