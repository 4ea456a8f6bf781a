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
            Thread localThread = new Thread(new LoaderRunnable(this, (byte) 0));
            localThread.setName("image-loader");
            this.worker = localThread;
            this.worker.start();
        }
    }

    public final void enqueue(String paramString, BitmapCallback paramBitmapCallback, long paramLong)
    {
        if (this.stopped)
            return;
        if (this.worker == null)
            startWorker();
        synchronized (this.queue)
        {
            LoadRequest localLoadRequest = new LoadRequest(paramString, paramBitmapCallback, paramLong);
            this.queue.add(localLoadRequest);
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
            catch (Exception localException)
            {
            }
        }
    }

    public final long[] drainRequestTimes()
    {
        int i = 0;
        synchronized (this.queue)
        {
            int j = this.queue.size();
            long[] arrayOfLong = new long[j];
            for (i = 0; i < j; i++)
                arrayOfLong[i] = this.queue.get(i).requestTime;
            this.queue.clear();
            return arrayOfLong;
        }
    }
}
