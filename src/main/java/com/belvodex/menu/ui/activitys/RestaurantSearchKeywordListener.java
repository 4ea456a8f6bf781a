/*
 * Handles a submitted restaurant search query: records a "restaurant_search" event, stores the
 * query as the activity's keyword, echoes it into the search input and asks the activity to reload
 * its results.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.ui.views.SearchListener;

final class RestaurantSearchKeywordListener implements SearchListener {

	final SearchRestaurantActivity activity;

	RestaurantSearchKeywordListener(SearchRestaurantActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onQuerySubmitted(String query) {
		EventTracker.trackEvent(activity, "restaurant_search", query);
		activity.keyword = query;
		activity.searchInput.setText(activity.keyword);
		activity.reload();
	}

}
