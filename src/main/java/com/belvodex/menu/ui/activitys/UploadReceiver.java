/*
 * Updates the step three page from upload broadcasts. Start and stop are matched by comparing the
 * task's getTaskid value with the extra, while progress and overall success are matched by asking
 * the bound upload service which task id it is working on and comparing it with getId. Per-picture
 * results change that picture's uploaded flag and then redraw the whole picture list.
 */
package com.belvodex.menu.ui.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows the upload service's broadcasts on the step three page. The "result" extra holds the
 * task id for start and stop, a picture path for the per-picture actions and the percentage for
 * progress.
 */
final class UploadReceiver extends BroadcastReceiver {

	final UgcTaskDetailActivity activity;

	UploadReceiver(UgcTaskDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String result = intent.getStringExtra("result");
		// Broadcasts that arrive before the task loads or before the step three page is inflated
		// are dropped, not queued.
		if (activity.task == null || activity.stepThree == null) {
			return;
		}
		if ("action_start_upload".equals(action)) {
			if (activity.task.getTaskid() != null && activity.task.getTaskid().equals(result)) {
				activity.stepThree.setUploading(true);
			}
		} else if ("action_stop_upload".equals(action)) {
			if (activity.task.getTaskid() != null && activity.task.getTaskid().equals(result)) {
				activity.stepThree.setUploading(false);
			}
		} else if ("action_succeed_path".equals(action)) {
			UgcTaskDetailActivity.setPictureUploaded(activity, result, true);
			activity.stepThree.setPictures(activity.task.getPictures());
		} else if ("action_failed_path".equals(action)) {
			UgcTaskDetailActivity.setPictureUploaded(activity, result, false);
			activity.stepThree.setPictures(activity.task.getPictures());
		} else if ("action_upload_progress".equals(action)) {
			// Without a bound service there is no way to tell whose progress this is, so it is
			// ignored.
			if (activity.uploadManager != null
					&& activity.uploadManager.getService().getCurrentTaskId() == activity.task.getId()) {
				activity.stepThree.setUploadProgress(Integer.parseInt(result));
			}
		} else if ("action_upload_succeed".equals(action)) {
			if (activity.uploadManager != null
					&& activity.uploadManager.getService().getCurrentTaskId() == activity.task.getId()) {
				activity.stepThree.setUploadProgress(100);
				activity.stepThree.setUploading(false);
			}
		}
	}

}
