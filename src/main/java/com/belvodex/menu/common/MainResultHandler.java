/*
 * Bound to the main looper. Each QueueResult sent by QueueWorker is unpacked here, and its task's
 * run executes on the main thread after getResult finished in the background.
 */
package com.belvodex.menu.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MainResultHandler extends Handler {

    final BackgroundQueue queue;

    public MainResultHandler(BackgroundQueue queue) {
        super(Looper.getMainLooper());
        this.queue = queue;
    }

    @Override
    public final void handleMessage(Message msg) {

        QueueResult queueResult = (QueueResult) msg.obj;

        Task task = queueResult.task;

        Object result = queueResult.result;

        // 主线程运行
        task.run();
    }
}
