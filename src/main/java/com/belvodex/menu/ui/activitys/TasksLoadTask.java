/*
 * Loads the user's task cursor and a cached count in the background. It then shows the count,
 * swaps the cursor into the task adapter, and shows either the list or the no-data message.
 * activity.loadTask is cleared when the task finishes, and TaskRecordObserver checks that field
 * before starting another load.
 */
package com.belvodex.menu.ui.activitys;

import android.database.Cursor;
import android.view.View;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;

public final class TasksLoadTask extends BaseAsyncTask<Void, Void, Object[]> {

    final PersonTasksActivity activity;

    public TasksLoadTask(PersonTasksActivity activity) {

        this.activity = activity;

    }

    @Override
    protected final Object[] doInBackground(Void... params) {
        Cursor cursor = ServiceLocator.getRecordService(activity.getBaseContext()).queryUgcTaskCursor(Application.getCurrentUser().getUserid());
        // The count is a cached value looked up by user id. A null becomes an empty string in
        // onPostExecute.
        Object count = ServiceLocator.getCouponService(activity.getApplicationContext()).getCachedValue(Application.getCurrentUser().getUserid());
        return new Object[]{cursor, count};
    }

    @Override
    protected final void onPreExecute() {
        // The full loading view appears only while no tasks are listed. Reloads keep the current
        // list visible.
        if (activity.tasks.isEmpty()) {
            activity.loadingView.showDefaultLoading();
        }
    }

    @Override
    protected final void onPostExecute(Object[] results) {
        // Cleared first, so a later content change can start a new load whatever this result
        // holds.
        activity.loadTask = null;
        Cursor cursor = (Cursor) results[0];
        // For example, a cached 12 shows "12", and a missing value shows an empty text.
        String task_total = results[1] == null ? "" : String.valueOf(results[1]);

        if (cursor != null) {

            activity.infoView.setText(task_total);
            activity.tasksAdapter.changeCursor(cursor);
            activity.tasksAdapter.notifyDataSetChanged();

            // The right button shows only when the adapter has at least one row. An empty or null
            // cursor hides it and shows the no-data text.
            if (activity.tasksAdapter.getCount() == 0) {

                activity.rightImageButton.setVisibility(View.GONE);
                activity.loadingView.showErrorRes(R.string.person_tasks_nodata);

            } else {

                activity.rightImageButton.setVisibility(View.VISIBLE);
                activity.loadingView.hide();
            }
        } else {
            activity.rightImageButton.setVisibility(View.GONE);
            activity.loadingView.showErrorRes(R.string.person_tasks_nodata);
        }
    }
}
