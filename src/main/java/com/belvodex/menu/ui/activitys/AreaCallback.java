/*
 * Passes each filter change to RestaurantChooserActivity: it stores the new filter state on the
 * activity first, then has the activity rebuild its filtered list.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.business.FilterChangeListener;
import com.belvodex.menu.business.RestaurantFilterState;

final class AreaCallback implements FilterChangeListener {
    final RestaurantChooserActivity activity;

    AreaCallback(RestaurantChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFilterChanged(RestaurantFilterState filterState) {
        activity.filterState = filterState;
        activity.refreshFilteredList();
    }
}
