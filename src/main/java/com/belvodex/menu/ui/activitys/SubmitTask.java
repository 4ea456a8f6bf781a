package com.belvodex.menu.ui.activitys;

import android.content.Intent;

import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;
import com.belvodex.menu.service.UgcUploadPictureService;

/**
 * Saves the task's picture list. With true the upload service is then started for the task; with
 * false (leaving the page) the pictures are only saved.
 */
final class SubmitTask extends BaseAsyncTask<Boolean, Void, Boolean> {

	final UgcTaskDetailActivity activity;

	SubmitTask(UgcTaskDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Boolean doInBackground(Boolean... params) {
		ServiceLocator.getRecordService(activity.getBaseContext()).updateUgcTaskPictures(
				activity.task.getId(), UgcTaskDetailActivity.getPicturePaths(activity));
		return params[0];
	}

	@Override
	protected final void onPostExecute(Boolean upload) {
		super.onPostExecute(upload);
		if (upload) {
			Intent intent = new Intent(activity.getBaseContext(), UgcUploadPictureService.class);
			intent.putExtra("request_data", activity.task.getId());
			activity.startService(intent);
			EventTracker.trackEvent(activity.getBaseContext(), "dotask_submit");
		}
		UgcTaskDetailActivity.clearSubmitTask(activity);
	}

}
