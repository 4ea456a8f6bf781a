/*
 * Retry action for the detector screen. It re-runs the activity's showFilterResult and changes no
 * state first.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.ui.views.ActionListener;

final class DetectorRetryListener implements ActionListener {
    final RestaurantDetectorActivity activity;

    DetectorRetryListener(RestaurantDetectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.showFilterResult();
    }
}
