/*
 * Queues image load requests for one background worker thread, a LoaderRunnable that takes them
 * from the shared queue in arrival order. The queue list is also the lock and wait monitor:
 * enqueue adds under that lock and calls notifyAll to wake a waiting worker, while stop sets the
 * stopped flag under it and then interrupts the thread. The constructor starts the worker, so a
 * new loader begins consuming at once.
 */
package com.belvodex.menu.business.imageloader;

import java.util.ArrayList;

public final class ImageLoader
{
    private Thread worker;
    boolean stopped;
    final ArrayList<LoadRequest> queue;
    final boolean useThumbnail;
    final int maxWidth;
    final int maxPixels;

    public ImageLoader()
    {
        this.queue = new ArrayList<LoadRequest>();
        this.useThumbnail = true;
        this.maxWidth = -1;
        this.maxPixels = 307200;
        startWorker();
    }

    private void startWorker()
    {
        if (this.worker == null)
        {
            this.stopped = false;
            Thread thread = new Thread(new LoaderRunnable(this, (byte) 0));
            thread.setName("image-loader");
            this.worker = thread;
            this.worker.start();
        }
    }

    /**
     * Does nothing once stop has run, so a stopped loader cannot be restarted through this call.
     */
    public final void enqueue(String url, BitmapCallback callback, long requestTime)
    {
        if (this.stopped)
            return;
        if (this.worker == null)
            startWorker();
        synchronized (this.queue)
        {
            this.queue.add(new LoadRequest(url, callback, requestTime));
            this.queue.notifyAll();
            return;
        }
    }

    public final void stop()
    {
        synchronized (this.queue)
        {
            this.stopped = true;
            this.queue.notifyAll();
        }
        if (this.worker != null)
        {
            try
            {
                this.worker.interrupt();
                this.worker = null;
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Returns the requestTime of every still-queued request in queue order and empties the queue;
     * requests the worker already took are not included, and an empty queue yields an empty array.
     */
    public final long[] drainRequestTimes()
    {
        int i = 0;
        synchronized (this.queue)
        {
            int count = this.queue.size();
            long[] times = new long[count];
            for (i = 0; i < count; i++)
                times[i] = this.queue.get(i).requestTime;
            this.queue.clear();
            return times;
        }
    }
}
