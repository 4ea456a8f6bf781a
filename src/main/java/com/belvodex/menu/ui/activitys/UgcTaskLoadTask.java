/*
 * Loads the current user's UGC task and a task count from the record service, then fills the
 * person center's task section and picks its status icon. pendingCount is the state shared between
 * the two steps: doInBackground writes it and onPostExecute reads it to choose the red or plain
 * icon.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.UgcTask;
import com.belvodex.menu.business.ugctask.TaskStatusText;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;

public final class UgcTaskLoadTask extends BaseAsyncTask<Void, Void, UgcTask> {

    final PersonCenterActivity activity;
    /**
     * Starts at 0, so the plain icon shows unless the background count is positive.
     */
    int pendingCount = 0;

    public UgcTaskLoadTask(PersonCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected UgcTask doInBackground(Void... params) {
        // 获取用户的当前任务
        UgcTask ugcTask = ServiceLocator.getRecordService(
                activity.getBaseContext()).getUgcTaskByNumber(Application.getCurrentUser().getUserid());
        pendingCount = ServiceLocator.getRecordService(activity.getBaseContext()).countUgcTasks(
                Application.getCurrentUser().getUserid());
        return ugcTask;

    }

    @Override
    protected void onPostExecute(UgcTask ugcTask) {
        // A null task shows the no-data view and puts an empty suffix in the heading.
        if (ugcTask != null) {
            activity.findViewById(R.id.person_center_task_body).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.person_center_task_nodata).setVisibility(View.GONE);
            TextView shopName = (TextView) activity.findViewById(R.id.person_center_task_name);
            shopName.setText(ugcTask.getRestaurantname());
            TextView shopPic = (TextView) activity.findViewById(R.id.person_center_task_picnum);
            // The task's picture count fills the person_center_task_picnum format.
            shopPic.setText(activity.getString(R.string.person_center_task_picnum, ugcTask.getPicnum()));
            TextView taskStatus = (TextView) activity.findViewById(R.id.person_center_task_status);
            // TaskStatusText turns the task's state into the text shown here.
            taskStatus.setText(TaskStatusText.getStatusText(activity.getBaseContext(), ugcTask.getState(), false));
            // The heading uses the task's own count, e.g. 4 gives "(4)".
            activity.taskText.setText(activity.getString(R.string.person_center_task_text, "(" + ugcTask.getCount()
                    + ")"));
        } else {
            activity.findViewById(R.id.person_center_task_nodata).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.person_center_task_body).setVisibility(View.GONE);
            activity.taskText.setText(activity.getString(R.string.person_center_task_text, ""));
        }
        // The icon is set in both branches, after the body is filled or hidden; e.g. a
        // pendingCount of 2 shows the red icon and 0 the plain one.
        ImageView statusDot = (ImageView) activity.findViewById(R.id.person_center_task_icon);
        if (pendingCount > 0) {
            statusDot.setImageResource(R.drawable.fq_person_center_ugctask_icon_red);
        } else {
            statusDot.setImageResource(R.drawable.fq_person_center_ugctask_icon);
        }
    }

}
