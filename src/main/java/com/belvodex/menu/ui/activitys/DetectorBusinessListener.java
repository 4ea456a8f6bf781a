/*
 * Forwards filter changes to the detector activity: the new state is stored on the activity first,
 * then the filter result view is refreshed.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.business.FilterChangeListener;
import com.belvodex.menu.business.RestaurantFilterState;

final class DetectorBusinessListener implements FilterChangeListener {
    final RestaurantDetectorActivity activity;

    DetectorBusinessListener(RestaurantDetectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilterChanged(RestaurantFilterState filterState) {
        // Set first, because detector load tasks take their cache key from the hash of
        // filterState.
        activity.filterState = filterState;
        activity.showFilterResult();
    }
}
