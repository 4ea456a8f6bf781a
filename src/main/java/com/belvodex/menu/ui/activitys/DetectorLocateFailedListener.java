/*
 * Handles the retry action after a failed locate: it reloads the detector data, then tracks the
 * locate event with value "3".
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.ui.views.ActionListener;

final class DetectorLocateFailedListener implements ActionListener {
    final RestaurantDetectorActivity activity;

    DetectorLocateFailedListener(RestaurantDetectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.reloadData();
        EventTracker.trackEvent(activity.getBaseContext(), "ocr_restaurant_locate", "3");
    }
}
