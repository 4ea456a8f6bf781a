package com.belvodex.menu.ui.activitys;

import android.content.Intent;

import com.belvodex.menu.beans.UgcTask;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;

final class SubmitRewardTask extends BaseAsyncTask {
	final UgcTaskRewardActivity activity;
	private UgcTask uploadTask;

	private SubmitRewardTask(UgcTaskRewardActivity activity) {
		this.activity = activity;
	}

	SubmitRewardTask(UgcTaskRewardActivity activity, byte unused) {
		this(activity);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		uploadTask = ServiceLocator.getRecordService(activity.getBaseContext()).getUgcTask(activity.taskId);
		// The picture count is sent as respId with the submission.
		int respId = ServiceLocator.getRecordService(activity.getBaseContext()).countUgcPictures(activity.taskId);
		if (uploadTask != null && uploadTask.isUploaded()) {
			String tag = activity.tag;
			return true;
		} else if (uploadTask != null && uploadTask.getReward() > 0) {
			return ServiceLocator.getUserService().submitUgcTask(uploadTask.getLongitude(), uploadTask.getLatitude(),
					uploadTask.getOption(), uploadTask.getPhone(), uploadTask.getAlipay(), uploadTask.getReward(),
					uploadTask.getTaskid(), respId, activity.inviteCode);
		}
		return false;
	}

	@Override
	protected final void onPostExecute(Object object) {
		Boolean uploaded = (Boolean) object;
		if (uploaded) {
			activity.uploadCancelled = true;
			// If the upload is still running, UploadStatusReceiver opens the result screen on
			// success, since uploadCancelled is now true.
			if (activity.stepFinished) {
				ServiceLocator.getRecordService(activity.getBaseContext()).isUgcTaskUploaded(activity.taskId);
				Intent i = new Intent(activity, UgcTaskResultActivity.class);
				if (activity.paymentType == 1) {
					i.putExtra("from", 1);
					// uploadTask is non-null here, because a true result needs a loaded task.
					i.putExtra("telephone", uploadTask.getPhone());
				} else if (activity.paymentType == 0) {
					i.putExtra("from", 2);
					i.putExtra("alipay", uploadTask.getAlipay());
				}
				// Request code 10 is the same one UploadStatusReceiver uses for this screen.
				activity.startActivityForResult(i, 10);
			}
		} else {
			activity.uploadCancelled = false;
		}
		UgcTaskRewardActivity.clearRewardStatusTask(activity);
	}
}
