/*
 * Refresh action for the new-tasks list: it logs "mycenter_task_new_in" with "3" and calls the
 * activity's loadData(true).
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.ui.views.ActionListener;

/**
 * 刷新按钮的点击回调
 */
final class TaskRefreshCallback implements ActionListener  {
    final PersonNewTasksListActivity activity;
    TaskRefreshCallback(PersonNewTasksListActivity activity) {

        this.activity = activity;

    }

    @Override
    public final void onAction() {
        EventTracker.trackEvent(activity.getBaseContext(), "mycenter_task_new_in", "3");
        activity.loadData(true);
    }
}
