/*
 * Load callback for a locate started from RestaurantChooserActivity. A successful locate sets
 * CLICK mode, then loads restaurants with false if the city is enabled, or otherwise shows a
 * not-supported notice with the city name. Cancel shows the locate-failed prompt. Finish and error
 * only log events.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.business.LocationInfo;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.ui.views.LoadCallback;

final class RestaurantLocateListener implements LoadCallback {
    final RestaurantChooserActivity activity;

    RestaurantLocateListener(RestaurantChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadFinished() {
        EventTracker.trackEvent(activity,
                "restaurant_locate");
    }

    @Override
    public final void onLoadSuccess(LocationInfo info) {
        activity.locateMode = LocateMode.CLICK;
        if (info.isCityEnabled()) {
            activity.loadRestaurants(false);
        } else {
            activity.locationChooser.showNotSupported(info.getCityName());
        }
    }

    @Override
    public final void onLoadCancel() {
        activity.showLocateFailedPrompt();
    }

    @Override
    public final void onLoadError() {
        EventTracker.trackEvent(activity,
                "restaurant_locate_in", "3");
    }
}
