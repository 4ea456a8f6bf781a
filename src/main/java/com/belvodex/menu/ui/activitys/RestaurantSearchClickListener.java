/*
 * Click handler that asks the activity's result panel to show a search for the activity's current
 * restaurant keyword.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;

/**
 * 搜索餐馆
 *
 */
final class RestaurantSearchClickListener implements View.OnClickListener {

	final SearchRestaurantActivity activity;

	RestaurantSearchClickListener(SearchRestaurantActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		activity.resultPanel.showSearch(activity.keyword);
	}

}
