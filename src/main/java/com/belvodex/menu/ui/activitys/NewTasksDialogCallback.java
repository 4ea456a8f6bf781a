package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.business.LocationInfo;
import com.belvodex.menu.common.TaskUtils;
import com.belvodex.menu.ui.views.LoadCallback;

/**
 * 位置获取的回调
 */
final class NewTasksDialogCallback implements LoadCallback {
    final PersonNewTasksListActivity activity;
    NewTasksDialogCallback(PersonNewTasksListActivity activity) {

        this.activity = activity;

    }

    @Override
    public final void onLoadError() {
    }

    @Override
    public final void onLoadSuccess(LocationInfo info) {

        // A new location restarts the list from page 1: rows are cleared, and the previous task is
        // passed to cancelTask before a fresh one starts.
        activity.restaurants.clear();
        activity.page = 1;
        TaskUtils.cancelTask(activity.loadTask);
        activity.loadTask = new NewTasksLoadTask(activity);
        activity.loadTask.execute();

    }

    @Override
    public final void onLoadFinished() {

    }

    @Override
    public final void onLoadCancel() {
    }
}
