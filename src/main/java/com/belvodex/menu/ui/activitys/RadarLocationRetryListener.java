/*
 * Retry action for the radar location error: it logs "3" under radar_location_in, then starts
 * location again on the callback's activity.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.ui.views.ActionListener;

final class RadarLocationRetryListener
        implements ActionListener {
    final RadarLocationCallback callback;

    RadarLocationRetryListener(RadarLocationCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onAction() {
        EventTracker.trackEvent(callback.activity, "radar_location_in", "3");
        callback.activity.startLocation();
    }
}
