/*
 * Paging action for restaurant results: sends a "restaurant_search_in" event with code "4" for the
 * current keyword, then asks the activity to load more restaurants.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.ui.views.ActionListener;

final class RestaurantSearchPagingListener implements ActionListener {

	final SearchRestaurantActivity activity;

	RestaurantSearchPagingListener(SearchRestaurantActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAction() {
		EventTracker.trackEvent(activity, "restaurant_search_in", activity.keyword, "4");
		activity.loadRestaurants();
	}

}
