/*
 * Single-worker job queue. submit adds a Task and wakes QueueWorker, which runs getResult off the
 * main thread and hands the task to MainResultHandler to run on the main thread. cancel stops the
 * worker and drops pending jobs, after which submit refuses new ones.
 */
package com.belvodex.menu.common;

import java.util.concurrent.LinkedBlockingQueue;

// 后台任务队列(单个工作线程)
public final class BackgroundQueue<Result> {

    /**
     * Guards the worker's emptiness check and wait against submit's add and notify, so a job added
     * between them is not missed.
     */
    Object lock = new Object();

    // 待处理任务
    LinkedBlockingQueue<Task<Result>> taskQueue;

    boolean stopped;

    private Thread workerThread;

    MainResultHandler resultHandler;

    public BackgroundQueue() {
        taskQueue = new LinkedBlockingQueue<Task<Result>>();

        resultHandler = new MainResultHandler(this);

        workerThread = new Thread(new QueueWorker(this));
        workerThread.start();

    }

    public final void cancel() {
        this.stopped = true;
        // The interrupt breaks the worker out of wait so that it sees the stopped flag.
        this.workerThread.interrupt();
        this.taskQueue.clear();
    }

    public final boolean submit(Task<Result> task) {
        if (stopped) {
            return false;
        } else {
            synchronized (lock) {
                boolean isAdd = taskQueue.add(task);

                // 唤醒线程
                lock.notifyAll();

                return isAdd;
            }
        }

    }

    public final boolean isStopped() {
        return stopped;
    }
}
