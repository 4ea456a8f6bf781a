package com.belvodex.menu.ui.activitys;

import android.text.TextUtils;
import android.view.View;

import com.belvodex.menu.business.bridge.BridgeCallback;
import com.belvodex.menu.business.bridge.TitleBarData;

final class WebBarBridgeListener implements BridgeCallback {
	final WebViewActivity activity;

	WebBarBridgeListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onAction(String actiontype, Object param) {
		if ("initbar".equals(actiontype)) {
			// The param must be TitleBarData for "initbar", or the cast throws.
			TitleBarData data = (TitleBarData) param;
			if (data.isRightBtnShown()) {
				activity.rightButton.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(data.getRightBtnText())) {
					// An empty label falls back to a fixed default text.
					activity.rightButton.setText("\u5173\u95ed");
				} else {
					activity.rightButton.setText(data.getRightBtnText());
				}
				// The click handler receives this listener so it can reach the activity through
				// its field.
				activity.rightButton.setOnClickListener(new WebBarClickListener(this));
			}
			// An empty title leaves the current title text in place.
			if (!TextUtils.isEmpty(data.getTitle())) {
				activity.titleText.setText(data.getTitle());
			}
		}
		return true;
	}
}
