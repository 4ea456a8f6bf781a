package com.belvodex.menu.business.imageloader;

import android.graphics.Bitmap;
import android.net.Uri;

import com.dortefen.android.lib.util.image.BitmapUtils;

final class LoaderRunnable implements Runnable
{
    final ImageLoader owner;

    private LoaderRunnable(ImageLoader paramImageLoader)
    {
        this.owner = paramImageLoader;
    }

    LoaderRunnable(ImageLoader paramImageLoader, byte paramByte)
    {
        this(paramImageLoader);
    }

    @Override
    public final void run()
    {
        ImageStore localImageStore = ImageStore.getInstance();
        Bitmap bitmap;
        while (true)
        {
            LoadRequest localLoadRequest;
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
                        this.owner.queue.wait();
                    }
                    catch (InterruptedException localInterruptedException)
                    {
                    }
                    continue;
                }
                localLoadRequest = (LoadRequest) this.owner.queue.remove(0);
            }
            Uri localUri = Uri.parse(localLoadRequest.url);
            if (!localImageStore.isCached(localUri))
                localImageStore.downloadImage(localUri, localLoadRequest.requestTime);
            else
                // already on disk: only register it again
                localImageStore.saveRecord(localLoadRequest.requestTime, localUri);
            if ((localLoadRequest == null) || (localLoadRequest.callback == null))
                continue;
            bitmap = null;
            try
            {
                if (localImageStore.isCached(localUri))
                {
                    String str = localImageStore.getLocalPath(localUri);
                    if (Thread.currentThread().isInterrupted())
                    {
                        return;
                    }
                    if (this.owner.useThumbnail)
                        bitmap = BitmapUtils.decodeSquareBitmap(str, this.owner.maxWidth, this.owner.maxPixels);
                    else
                        bitmap = BitmapUtils.decodeSampledBitmap(str, this.owner.maxWidth, this.owner.maxPixels);
                }
            }
            catch (Exception localException)
            {
            }
            if (Thread.currentThread().isInterrupted())
                break;
            localLoadRequest.callback.onBitmapLoaded(bitmap);
        }
        if (bitmap != null)
            bitmap.recycle();
    }
}
