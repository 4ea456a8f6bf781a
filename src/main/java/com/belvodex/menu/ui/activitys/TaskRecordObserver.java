/*
 * Reloads the task list when the observed content changes, starting a TasksLoadTask only if
 * activity.loadTask is null. TasksLoadTask clears that field when it finishes, so a change during
 * a load starts no second task.
 */
package com.belvodex.menu.ui.activitys;

import android.database.ContentObserver;
import android.os.Handler;

import com.belvodex.menu.common.task.BaseAsyncTask;

final class TaskRecordObserver extends ContentObserver {
    final PersonTasksActivity activity;
    TaskRecordObserver(PersonTasksActivity activity, Handler handler) {
        super(handler);

        this.activity = activity;

    }
    @Override
    public final void onChange(boolean selfChange) {
        if (activity.loadTask == null) {

            activity.loadTask = new TasksLoadTask(activity);
            activity.loadTask.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

}
