/*
 * Runnable that passes the current text of the activity's feedback input to the cache service's
 * isRestaurantFavourite call; RestaurantSearchTask assigns that input when a first page has no
 * results.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.common.ServiceLocator;

final class RestaurantSearchHistoryRunnable implements Runnable {

	final SearchRestaurantActivity activity;

	RestaurantSearchHistoryRunnable(SearchRestaurantActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ServiceLocator.getCacheService().isRestaurantFavourite(
				activity.feedbackInput.getText().toString());
	}

}
