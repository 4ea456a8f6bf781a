/*
 * Single-button dialog handler that dismisses the dialog passed to its constructor when the button
 * is clicked.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.ui.views.CommonDialog;
import com.belvodex.menu.ui.views.SingleButtonListener;

final class UgcTaskDialogCallback implements SingleButtonListener {

	final UgcTaskDetailNewActivity activity;
	final CommonDialog dialog;

	UgcTaskDialogCallback(UgcTaskDetailNewActivity activity,
			CommonDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onSingleClick() {
		dialog.dismiss();
	}

}
