/*
 * Runnable that closes the restaurant search activity when it runs.
 */
package com.belvodex.menu.ui.activitys;

final class RestaurantSearchFinishRunnable implements Runnable {

	final SearchRestaurantActivity activity;

	RestaurantSearchFinishRunnable(SearchRestaurantActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.finish();
	}

}
