/*
 * Reloads the person center's message section whenever the observed content changes, by replacing
 * activity.messagesTask with a new MessageCenterTask run on the shared thread pool.
 */
package com.belvodex.menu.ui.activitys;

import android.database.ContentObserver;
import android.os.Handler;

import com.belvodex.menu.common.task.BaseAsyncTask;
import com.belvodex.menu.common.task.TaskStatus;

/**
 * 消息页面变化监控
 * 
 */
final class MessageChangeObserver extends ContentObserver {

    final PersonCenterActivity activity;

    MessageChangeObserver(PersonCenterActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public final void onChange(boolean selfChange) {
        // Only a finished task is replaced; a change that arrives while the load is pending or
        // running is dropped, and messagesTask must already be set before this fires.
        if (activity.messagesTask.getStatus() == TaskStatus.FINISHED) {
            activity.messagesTask = new MessageCenterTask(activity);
            activity.messagesTask.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

        }
    }

}
