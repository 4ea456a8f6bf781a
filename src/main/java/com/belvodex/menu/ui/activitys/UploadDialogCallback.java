package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.ui.views.TwoButtonListener;

/**
 * Mobile data warning before an upload: the left button uploads anyway, the right one only closes
 * the dialog.
 */
final class UploadDialogCallback implements TwoButtonListener {

	final UgcTaskDetailActivity activity;

	UploadDialogCallback(UgcTaskDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLeftClick() {
		activity.startSubmit();
		activity.uploadDialog.dismiss();
	}

	@Override
	public final void onRightClick() {
		activity.uploadDialog.dismiss();
	}

}
