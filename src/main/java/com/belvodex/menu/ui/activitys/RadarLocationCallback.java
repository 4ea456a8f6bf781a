/*
 * Location callback for the radar screen. On success it logs "1" and requests dishes only when the
 * city is enabled. On an empty result it shows a retryable error, logs "2" and retries through
 * RadarLocationRetryListener. onFailure does nothing.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.business.LocationInfo;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.LocationCallback;

final class RadarLocationCallback implements LocationCallback {
    final RadarDishesActivity activity;

    RadarLocationCallback(RadarDishesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEmpty() {
        activity.loadingView.showError("哎呀，定位失败了！", true, "再试一次");
        EventTracker.trackEvent(activity, "radar_location_in", "2");
        activity.loadingView
                .setRetryCallback(new RadarLocationRetryListener(this));
    }

    @Override
    public final void onFailure() {
    }

    @Override
    public final void onSuccess(LocationInfo info) {
        EventTracker.trackEvent(activity, "radar_location_in", "1");
        if (info.isCityEnabled()) {
            activity.requestDishes();
        }
    }
}
