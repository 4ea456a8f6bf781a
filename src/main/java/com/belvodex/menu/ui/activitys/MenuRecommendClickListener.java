/*
 * Click handler that logs a recommend_allmenu event and calls the menu layout's startRotation with
 * 2 and the activity's recommend button.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;

import com.belvodex.menu.common.EventTracker;

final class MenuRecommendClickListener implements View.OnClickListener {
	final MenuActivity activity;
	
	MenuRecommendClickListener(MenuActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void onClick(View v) {
        EventTracker.trackEvent(activity, "recommend_allmenu");
        activity.menuLayout.startRotation(2, activity.recommendButton);
    }
}
