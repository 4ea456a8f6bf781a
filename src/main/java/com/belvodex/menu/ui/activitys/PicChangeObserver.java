/*
 * Reloads the person center's photo row whenever the observed content changes, by replacing
 * activity.dishesTask with a new PersonPicListTask run on the shared thread pool.
 */
package com.belvodex.menu.ui.activitys;

import android.database.ContentObserver;
import android.os.Handler;

import com.belvodex.menu.common.task.BaseAsyncTask;
import com.belvodex.menu.common.task.TaskStatus;

/**
 * 图片页面变化监控
 * 
 */
final class PicChangeObserver extends ContentObserver {

    final PersonCenterActivity activity;

    PicChangeObserver(PersonCenterActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public final void onChange(boolean selfChange) {
        // Only a finished task is replaced; a change that arrives while the load is pending or
        // running is dropped, and dishesTask must already be set before this fires.
        if (activity.dishesTask.getStatus() == TaskStatus.FINISHED) {
            activity.dishesTask = new PersonPicListTask(activity);
            activity.dishesTask.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

}
