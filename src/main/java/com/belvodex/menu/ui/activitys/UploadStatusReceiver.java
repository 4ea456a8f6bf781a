package com.belvodex.menu.ui.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.common.ServiceLocator;
import com.dortefen.android.lib.util.commons.ToastUtils;

/**
 * 上传状态广播接收者
 */
final class UploadStatusReceiver extends BroadcastReceiver {
	final UgcTaskRewardActivity activity;

	UploadStatusReceiver(UgcTaskRewardActivity activity) {
		this.activity = activity;
	}

	UploadStatusReceiver(UgcTaskRewardActivity activity, byte unused) {
		this(activity);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		// The "result" extra carries the percentage and is only parsed for the progress action.
		String progress = intent.getStringExtra("result");
		if ("action_upload_succeed".equals(action)) {
			String tag = activity.tag;
			UgcTaskRewardActivity.updateUploadProgress(activity, 100);
			activity.uploadProgress.invalidate();
			// Lets SubmitRewardTask open the result screen if it finishes after this broadcast;
			// progress and failure broadcasts reset it to false.
			activity.stepFinished = true;
			// uploadCancelled is true only after SubmitRewardTask reports success, so this branch
			// covers a submission that finished before the upload did.
			if (activity.uploadCancelled && activity.paymentType == 1) {
				// A non-null getLastValue for the current user switches to the tip4 and tip3 texts
				// and opens the result screen, passing that value as telephone.
				if (ServiceLocator.getCouponService(activity.getBaseContext()).getLastValue(
						Application.getCurrentUser().getUserid()) != null) {
					activity.waitTip1.setText(activity.getResources().getString(R.string.fq_ugc_task_progress_tip4));
					activity.waitTip2.setText(activity.getResources().getString(R.string.fq_ugc_task_progress_tip3));
					activity.waitTip1.invalidate();
					activity.waitTip2.invalidate();
					ServiceLocator.getRecordService(activity.getBaseContext()).isUgcTaskUploaded(activity.taskId);
					Intent i = new Intent(activity, UgcTaskResultActivity.class);
					i.putExtra("from", 1);
					i.putExtra("telephone", ServiceLocator.getCouponService(activity.getBaseContext()).getLastValue(
							Application.getCurrentUser().getUserid()));
					// Request code 10 matches the one SubmitRewardTask uses, so both routes return
					// the same way.
					activity.startActivityForResult(i, 10);
				} else {
					// Without a cached value only the uploaded tips are shown, and the result
					// screen is not opened.
					activity.waitTip1.setText(activity.getResources().getString(R.string.fq_ugc_task_uploaded_tip));
					activity.waitTip2.setText(activity.getResources().getString(
							R.string.fq_ugc_task_uploaded_tip2));
					activity.waitTip1.invalidate();
					activity.waitTip2.invalidate();
				}
			} else if (activity.uploadCancelled && activity.paymentType == 0) {
				if (ServiceLocator.getCouponService(activity.getBaseContext()).getUserValue(Application.getCurrentUser().getUserid()) != null
						&& ServiceLocator.getCouponService(activity.getBaseContext()).getLastValue(
								Application.getCurrentUser().getUserid()) != null) {
					activity.waitTip1.setText(activity.getResources().getString(R.string.fq_ugc_task_progress_tip4));
					activity.waitTip2.setText(activity.getResources().getString(R.string.fq_ugc_task_progress_tip3));
					activity.waitTip1.invalidate();
					activity.waitTip2.invalidate();
					ServiceLocator.getRecordService(activity.getBaseContext()).isUgcTaskUploaded(activity.taskId);
					Intent i = new Intent(activity, UgcTaskResultActivity.class);
					// from is 2 here against 1 on the phone path, and both telephone and alipay
					// extras are filled.
					i.putExtra("from", 2);
					i.putExtra("telephone", ServiceLocator.getCouponService(activity.getBaseContext()).getLastValue(
							Application.getCurrentUser().getUserid()));
					i.putExtra("alipay", ServiceLocator.getCouponService(activity.getBaseContext()).getUserValue(
							Application.getCurrentUser().getUserid()));
					activity.startActivityForResult(i, 10);
				}
			} else {
				activity.waitTip1.setText(activity.getResources().getString(R.string.fq_ugc_task_uploaded_tip));
				activity.waitTip2.setText(activity.getResources().getString(R.string.fq_ugc_task_uploaded_tip2));
				activity.waitTip1.invalidate();
				activity.waitTip2.invalidate();
			}
		} else if ("action_upload_progress".equals(action)) {
			// Broadcasts about another task are ignored; uploadTaskService must be bound, since it
			// is dereferenced here.
			if (activity.uploadTaskService.getService().getCurrentTaskId() == activity.taskId) {
				String tag = activity.tag;
				String progressText = "任务进度" + Integer.parseInt(progress);
				// Integer.parseInt turns "45" into 45 and throws NumberFormatException if the
				// extra is missing or not a number.
				UgcTaskRewardActivity.updateUploadProgress(activity, Integer.parseInt(progress));
				// Any progress update marks the step as not finished, undoing an earlier success
				// flag.
				activity.stepFinished = false;
				activity.uploadProgress.invalidate();
				// Both payment branches show tip as the first line; the second line is tip3 when
				// the needed coupon values are cached and tip2 otherwise.
				if (activity.paymentType == 1) {
					if (ServiceLocator.getCouponService(activity.getBaseContext()).getLastValue(
							Application.getCurrentUser().getUserid()) != null) {
						activity.waitTip1.setText(activity.getResources().getString(R.string.fq_ugc_task_progress_tip));
						activity.waitTip2.setText(activity.getResources()
								.getString(R.string.fq_ugc_task_progress_tip3));
						activity.waitTip1.invalidate();
						activity.waitTip2.invalidate();
					} else {
						activity.waitTip1.setText(activity.getResources().getString(R.string.fq_ugc_task_progress_tip));
						activity.waitTip2.setText(activity.getResources()
								.getString(R.string.fq_ugc_task_progress_tip2));
						activity.waitTip1.invalidate();
						activity.waitTip2.invalidate();
					}
				} else if (activity.paymentType == 0) {
					if (ServiceLocator.getCouponService(activity.getBaseContext()).getUserValue(Application.getCurrentUser().getUserid()) != null
							&& ServiceLocator.getCouponService(activity.getBaseContext()).getLastValue(
									Application.getCurrentUser().getUserid()) != null) {
						activity.waitTip1.setText(activity.getResources().getString(R.string.fq_ugc_task_progress_tip));
						activity.waitTip2.setText(activity.getResources()
								.getString(R.string.fq_ugc_task_progress_tip3));
						activity.waitTip1.invalidate();
						activity.waitTip2.invalidate();
					} else {
						activity.waitTip1.setText(activity.getResources().getString(R.string.fq_ugc_task_progress_tip));
						activity.waitTip2.setText(activity.getResources()
								.getString(R.string.fq_ugc_task_progress_tip2));
						activity.waitTip1.invalidate();
						activity.waitTip2.invalidate();
					}
				}

			}

		} else if ("action_upload_failed".equals(action)) {
			// Failures of other tasks are ignored; for this task stepFinished is cleared and the
			// ugc_task_payment_oncemore toast is shown.
			if (activity.uploadTaskService.getService().getCurrentTaskId() == activity.taskId) {
				activity.stepFinished = false;
				ToastUtils.showToast(activity, activity.getResources().getString(R.string.ugc_task_payment_oncemore));
			}
		}
	}
}
