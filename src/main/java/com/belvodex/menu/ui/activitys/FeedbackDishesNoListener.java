/*
 * Tracks the "allmenu_correction_dishes_no" event on every checked-state change of its toggle, in
 * either direction; it does not look at the button or the checked value.
 */
package com.belvodex.menu.ui.activitys;

import android.widget.CompoundButton;

import com.belvodex.menu.common.EventTracker;

final class FeedbackDishesNoListener implements CompoundButton.OnCheckedChangeListener {
    final RestaurantFeedbackActivity activity;

    FeedbackDishesNoListener(RestaurantFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        EventTracker.trackEvent(activity.getBaseContext(), "allmenu_correction_dishes_no");
    }
}
