/*
 * Click handler that logs an allmenu_recommend event and calls the menu layout's startRotation
 * with 1 and the activity's quick button.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;

import com.belvodex.menu.common.EventTracker;

final class MenuAllMenuClickListener implements View.OnClickListener {
	final MenuActivity activity;

	MenuAllMenuClickListener(MenuActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void onClick(View v) {
        EventTracker.trackEvent(activity, "allmenu_recommend");
        activity.menuLayout.startRotation(1, activity.quickButton);
    }
}
