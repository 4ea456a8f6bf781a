/*
 * Single-button listener that closes its dialog and checks connectivity again: it starts detection
 * when a network is connected and shows the network error dialog again when not, so the user can
 * keep retrying.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.ui.views.CommonDialog;
import com.belvodex.menu.ui.views.SingleButtonListener;
import com.dortefen.android.lib.util.http.HttpExecutor;

final class OCRDetectorRetryCallback implements SingleButtonListener {
	final OCRDetectorActivity activity;
	final CommonDialog dialog;

	OCRDetectorRetryCallback(OCRDetectorActivity activity, CommonDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onSingleClick() {
		dialog.cancel();
		if (HttpExecutor.isConnected()) {
			OCRDetectorActivity.startDetect(activity);
		} else {
			OCRDetectorActivity.showNetworkErrorDialog(activity);
		}
	}
}
