/*
 * Reloads the person center's UGC task section whenever the observed content changes, by replacing
 * activity.ugcTask with a new UgcTaskLoadTask run on the shared thread pool.
 */
package com.belvodex.menu.ui.activitys;

import android.database.ContentObserver;
import android.os.Handler;

import com.belvodex.menu.common.task.BaseAsyncTask;
import com.belvodex.menu.common.task.TaskStatus;

/**
 * UGC任务页面变化监控
 * 
 */
final class UgcTaskChangeObserver extends ContentObserver {

    final PersonCenterActivity activity;

    UgcTaskChangeObserver(PersonCenterActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public final void onChange(boolean selfChange) {
        // Only a finished task is replaced; a change that arrives while the load is pending or
        // running is dropped, and ugcTask must already be set before this fires.
        if (activity.ugcTask.getStatus() == TaskStatus.FINISHED) {
            activity.ugcTask = new UgcTaskLoadTask(activity);
            activity.ugcTask.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

}
