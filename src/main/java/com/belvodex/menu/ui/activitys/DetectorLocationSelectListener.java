/*
 * Reacts to a successful location fix: it marks the locate as automatic, tracks it with value "1"
 * and reloads the detector list.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.business.LocationInfo;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.ui.views.LocatedCallback;

final class DetectorLocationSelectListener implements LocatedCallback {
    final RestaurantDetectorActivity activity;

    DetectorLocationSelectListener(RestaurantDetectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocated(LocationInfo location) {
        // Set before reloadData. RestaurantDetectorLoadTask resets locateTrigger to null once it
        // has shown a result.
        activity.locateTrigger = LocationMode.AUTO;
        EventTracker.trackEvent(activity.getBaseContext(), "ocr_restaurant_locate", "1");
        activity.reloadData();
    }
}
