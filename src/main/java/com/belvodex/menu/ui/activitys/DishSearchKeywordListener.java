/*
 * Handles a submitted dish search query: records an "allmenu_search" event, stores the query as
 * the activity's keyword, echoes it into the search input and asks the activity to refresh its
 * dish list.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.ui.views.SearchListener;

final class DishSearchKeywordListener implements SearchListener {

	final SearchDishActivity activity;

	DishSearchKeywordListener(SearchDishActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onQuerySubmitted(String query) {
		EventTracker.trackEvent(activity, "allmenu_search", query);
		activity.keyword = query;
		activity.searchInput.setText(activity.keyword);
		activity.refreshDishes();
	}

}
