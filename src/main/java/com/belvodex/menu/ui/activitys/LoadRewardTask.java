package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.beans.UgcTask;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;

/**
 * Reloads the reward details (Alipay account and phone) saved for the task, so a later submit
 * does not open the reward screen again.
 */
final class LoadRewardTask extends BaseAsyncTask<Long, Void, UgcTask> {

	final UgcTaskDetailActivity activity;

	LoadRewardTask(UgcTaskDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final UgcTask doInBackground(Long... params) {
		return ServiceLocator.getRecordService(activity.getBaseContext()).getUgcTask(params[0]);
	}

	@Override
	protected final void onPostExecute(UgcTask saved) {
		super.onPostExecute(saved);
		if (saved != null && activity.task != null) {
			activity.task.setAlipay(saved.getAlipay());
			activity.task.setPhone(saved.getPhone());
		}
	}

}
