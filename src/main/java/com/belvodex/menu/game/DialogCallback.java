/*
 * Two-button dialog listener where the right button only cancels the dialog, and the left button
 * cancels it and also finishes the activity.
 */
package com.belvodex.menu.game;

import com.belvodex.menu.ui.views.CommonDialog;
import com.belvodex.menu.ui.views.TwoButtonListener;

final class DialogCallback implements TwoButtonListener {
	final GameMainActivity activity;

	final CommonDialog dialog;

	DialogCallback(GameMainActivity activity, CommonDialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onRightClick() {
		this.dialog.cancel();
	}

	@Override
	public final void onLeftClick() {
		this.dialog.cancel();
		activity.finish();
	}
}
