package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;
import com.dortefen.android.lib.util.commons.ToastUtils;

final class SaveRewardInfoTask extends BaseAsyncTask {
	final UgcTaskRewardActivity activity;

	SaveRewardInfoTask(UgcTaskRewardActivity activity) {
		this.activity = activity;
	}

	SaveRewardInfoTask(UgcTaskRewardActivity activity, byte unused) {
		this(activity);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		String alipay = activity.alipayInput.getText().toString().trim();
		String phone = activity.phoneInput.getText().toString().trim();
		ServiceLocator.getCouponService(activity.getBaseContext()).putCachedValue(
				Application.getCurrentUser().getUserid(), phone);
		ServiceLocator.getCouponService(activity.getBaseContext()).putTempValue(
				Application.getCurrentUser().getUserid(), alipay);
		return ServiceLocator.getRecordService(activity.getBaseContext()).updateUgcTaskStatus(activity.taskId,
				(activity.paymentType == 1) ? 2 : 1, alipay, phone);
	}

	@Override
	protected final void onPostExecute(Object object) {
		Boolean success = (Boolean) object;
		super.onPostExecute(success);

		// UI work is skipped once the activity is finishing, but the task reference is still
		// cleared below.
		if (!activity.isFinishing()) {
			if (success) {
				if (activity.paymentType == 1) {
					EventTracker.trackEvent(activity.getBaseContext(), "dotask_pay_phone_submit");
				} else {
					EventTracker.trackEvent(activity.getBaseContext(), "dotask_pay_alipay_submit");
				}
				// No new submission is started while rewardStatusTask is non-null;
				// SubmitRewardTask clears it when done.
				if (activity.rewardStatusTask == null) {
					new SubmitRewardTask(activity, (byte) 0).execute(new Long[0]);
				}
			} else {
				ToastUtils.showToast(activity.getBaseContext(), activity.getResources().getString(R.string.fq_ugc_task_progress_tip5));
			}
		}
		// Runs on every path, so a later save can start again.
		UgcTaskRewardActivity.clearPaymentSubmitTask(activity);
	}
}
