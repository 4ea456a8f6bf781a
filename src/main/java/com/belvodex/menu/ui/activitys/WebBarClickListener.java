package com.belvodex.menu.ui.activitys;

import android.view.View;

/**
 * Right title bar button.
 */
final class WebBarClickListener implements View.OnClickListener {
	final WebBarBridgeListener listener;

	WebBarClickListener(WebBarBridgeListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(View v) {
		// Always goes to the home screen, whatever the label says.
		HomeActivity.start(listener.activity);
	}
}
