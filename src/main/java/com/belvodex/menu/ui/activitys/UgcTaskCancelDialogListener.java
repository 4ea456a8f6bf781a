/*
 * Two-button handler for the activity's confirm dialog: the left button starts the upload and then
 * dismisses the dialog, and the right button only dismisses it.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.ui.views.TwoButtonListener;

final class UgcTaskCancelDialogListener implements TwoButtonListener {

	final UgcTaskDetailNewActivity activity;

	UgcTaskCancelDialogListener(UgcTaskDetailNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLeftClick() {
		activity.startUpload();
		activity.confirmDialog.dismiss();
	}

	@Override
	public final void onRightClick() {
		activity.confirmDialog.dismiss();
	}

}
