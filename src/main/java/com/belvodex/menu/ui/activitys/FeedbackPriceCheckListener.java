/*
 * Records the "allmenu_correction_price" event whenever its toggle is checked or cleared; the
 * listener ignores both the button and the new checked state.
 */
package com.belvodex.menu.ui.activitys;

import android.widget.CompoundButton;

import com.belvodex.menu.common.EventTracker;

final class FeedbackPriceCheckListener implements CompoundButton.OnCheckedChangeListener {
    final RestaurantFeedbackActivity activity;

    FeedbackPriceCheckListener(RestaurantFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        EventTracker.trackEvent(activity.getBaseContext(), "allmenu_correction_price");
    }
}
