/*
 * Worker loop for BackgroundQueue, run at background priority. It takes tasks in order, runs
 * getResult on this thread and sends task and result to the main-thread handler. It sleeps on the
 * queue's lock whenever nothing is queued.
 */
package com.belvodex.menu.common;

import android.os.Message;

// 后台任务处理线程
final class QueueWorker implements Runnable {

    final BackgroundQueue queue;

    QueueWorker(BackgroundQueue queue) {
        this.queue = queue;
    }

    @Override
    public final void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        while (!queue.stopped) {

            Task task = (Task) queue.taskQueue.poll();

            if (task == null) {
                synchronized (queue.lock) {
                    try {
                        // Rechecked under the lock. submit adds and notifies while holding the
                        // same lock, so a task added after poll is seen here instead of the worker
                        // waiting forever.
                        if (queue.taskQueue.isEmpty()) {
                            // cancel's interrupt ends this wait, and the loop then reads stopped
                            // and exits.
                            queue.lock.wait();
                        }
                    } catch (InterruptedException e) {

                    }
                }

            } else {

                Object result = task.getResult();

                QueueResult queueResult = new QueueResult(queue);
                queueResult.task = task;
                queueResult.result = result;

                Message msg = Message.obtain();
                msg.obj = queueResult;

                queue.resultHandler.sendMessage(msg);
            }

        }

    }
}
