/*
 * Two-button handler for the discard dialog. The left button starts a UgcTaskSyncTask unless one
 * is already held in activity.helper, which that task clears when it finishes. Both buttons
 * dismiss the dialog.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.ui.views.TwoButtonListener;

final class UgcTaskConfirmDialogListener implements TwoButtonListener {

	final UgcTaskDetailNewActivity activity;

	UgcTaskConfirmDialogListener(UgcTaskDetailNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLeftClick() {
		if (activity.helper == null) { 
			activity.helper = new UgcTaskSyncTask(activity);
			activity.helper.execute(new Void[] {});
		}
		activity.discardDialog.dismiss();
	}

	@Override
	public final void onRightClick() {
		activity.discardDialog.dismiss();
	}

}
