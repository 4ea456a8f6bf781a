/*
 * Submits a UGC task. In the background it writes the activity's current picture paths for the
 * task to the record store, then calls isUgcTaskDeleted on it. It returns the Boolean passed as
 * the first argument unchanged. On the UI thread, a true value starts UgcUploadPictureService with
 * the task id under "request_data" and logs "dotask_submit". The activity's upload-task state is
 * cleared either way.
 */
package com.belvodex.menu.ui.activitys;

import android.content.Intent;

import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;
import com.belvodex.menu.service.UgcUploadPictureService;

final class UgcTaskSubmitTask extends BaseAsyncTask {

	final UgcTaskDetailNewActivity activity;

	UgcTaskSubmitTask(UgcTaskDetailNewActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] args) {
		// The cast throws ClassCastException unless the task was executed with a Boolean array.
		args = (Boolean[]) args;
		// 提交任务
		ServiceLocator.getRecordService(activity.getBaseContext())
				.updateUgcTaskPictures(activity.task.getId(),
						UgcTaskDetailNewActivity.getPicturePaths(activity));
		ServiceLocator.getRecordService(activity.getBaseContext())
				.isUgcTaskDeleted(activity.task.getId());
		return args[0];
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean succeed = (Boolean) result;
		super.onPostExecute(succeed);
		if (succeed) {
			Intent intent = new Intent(activity.getBaseContext(),
					UgcUploadPictureService.class);
			intent.putExtra("request_data", activity.task.getId());
			activity.startService(intent);
			EventTracker.trackEvent(activity.getBaseContext(),
					"dotask_submit");
		}
		UgcTaskDetailNewActivity.clearUploadTask(activity);
	}

}
