package com.belvodex.menu.ui.activitys;

import android.content.DialogInterface;

/**
 * Cancelling the dialog closes the activity just as declining does.
 */
final class UpdateDialogCancelListener implements android.content.DialogInterface.OnCancelListener {
	final UpdateDialogActivity activity;

	UpdateDialogCancelListener(UpdateDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
