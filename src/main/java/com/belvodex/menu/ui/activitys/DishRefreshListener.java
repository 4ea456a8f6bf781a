package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.common.TaskUtils;
import com.belvodex.menu.ui.views.ActionListener;

final class DishRefreshListener implements ActionListener {
	final DishDetailActivity activity;

	DishRefreshListener(DishDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAction() {
		if (activity.loadingView.checkNetwork()) {
			// The old task is cancelled before its field is overwritten by the new one.
			TaskUtils.cancelTask(activity.picLoadTask);
			activity.picLoadTask = new DishDetailTask(activity);
			activity.picLoadTask.execute(new Void[0]);
		}
	}
}
