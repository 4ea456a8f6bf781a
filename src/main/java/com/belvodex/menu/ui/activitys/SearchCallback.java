/*
 * Search listener that logs the submitted keyword as a restaurant_search event, then opens
 * SearchRestaurantActivity with the keyword in "search_keyword", using request code 2 so the
 * result comes back to RestaurantChooserActivity.
 */
package com.belvodex.menu.ui.activitys;

import android.content.Intent;

import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.ui.views.SearchListener;

final class SearchCallback implements SearchListener {
    final RestaurantChooserActivity activity;

    SearchCallback(RestaurantChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onQuerySubmitted(String keyword) {
        EventTracker.trackEvent(activity, "restaurant_search", keyword);
        Intent intent = new Intent();
        intent.setClass(activity, SearchRestaurantActivity.class);
        intent.putExtra("search_keyword", keyword);
        activity.startActivityForResult(intent, 2);
    }
}
