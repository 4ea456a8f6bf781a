/*
 * Body of the queue thread. Under the list lock it takes the oldest request, waiting on the list
 * while it is empty. It then downloads the image into DiskImageCache if absent and decodes the
 * cached file using the queue's size limits and mode. It passes the result to the listener and
 * loops. It exits when it sees stopped under the lock, or on interruption after a dequeue.
 */
package com.dortefen.appcommons.imageloader;

import android.graphics.Bitmap;
import android.net.Uri;

import com.dortefen.android.lib.util.image.BitmapUtils;

/**
 * 定义ImageRequestQueue线程
 * 
 */
final class QueueWorker implements Runnable {
    final ImageRequestQueue queue;

    QueueWorker(ImageRequestQueue queue) {
        this.queue = queue;
    }

    @Override
    public final void run() {
        // Obtained once; if init has not run, this throws and the thread ends.
        final DiskImageCache cache = DiskImageCache.getInstance();

        for (;;) {
            QueuedRequest queuedRequest;
            // 阻塞，直至获取下一个请求
            synchronized (queue.requests) {
                if (queue.stopped) {
                    return;
                }

                if (queue.requests.isEmpty()) {
                    try {
                        // Releases the lock until enqueue notifies. An InterruptedException clears
                        // the interrupt flag, so later isInterrupted checks see false.
                        queue.requests.wait();
                    } catch (InterruptedException ie) {
                        // Ignore
                    }
                    // Re-checks stopped and emptiness after each wakeup, covering spurious
                    // wakeups.
                    continue;
                }

                queuedRequest = queue.requests.remove(0);
            }

            Uri uri = Uri.parse(queuedRequest.url);

            // Downloads before the listener check, so a request without a listener still fills the
            // cache.
            if (!cache.isCached(uri)) {
                cache.prefetch(uri);
            }

            if (queuedRequest == null
                    || queuedRequest.listener == null) {
                continue;
            }

            Bitmap result = null;

            // If the download failed, result stays null and the listener receives null.
            if (cache.isCached(uri)) {
                String path = cache.getCachePath(uri);

                // Interruption here ends the thread without calling the listener.
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }

                // downsample chooses square decoding; otherwise sampled decoding within maxWidth
                // and maxHeight.
                if (queue.downsample) {
                    result = BitmapUtils.decodeSquareBitmap(
                            path, queue.maxWidth,
                            queue.maxHeight);
                } else {
                    result = BitmapUtils.decodeSampledBitmap(
                            path, queue.maxWidth,
                            queue.maxHeight);
                }
            }

            // 检查线程是否被中断
            if (Thread.currentThread().isInterrupted()) {
                // Frees the bitmap because it will not be delivered.
                if (result != null) {
                	result.recycle();
                }
                return;
            }

            // Runs on the worker thread; the next request waits until it returns.
            queuedRequest.listener.onBitmapReady(result);
        }
    }
}
