package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.ui.views.TwoButtonListener;

final class RewardDialogListener implements TwoButtonListener {
	final UgcTaskRewardActivity activity;

	RewardDialogListener(UgcTaskRewardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLeftClick() {
		// Needs the upload service to be bound, because uploadTaskService is null after a
		// disconnect.
		activity.uploadTaskService.getService().cancelTask(activity.uploadTaskService.getService().getCurrentTaskId());
        activity.confirmDialog.dismiss();
        UgcTaskRewardActivity.clearConfirmDialog(activity);
        activity.finish();
	}

	@Override
	public final void onRightClick() {
        activity.confirmDialog.dismiss();
        activity.confirmDialog.cancel();
        UgcTaskRewardActivity.clearConfirmDialog(activity);
	}


}
