/*
 * Paging action that loads the activity's current page of dishes, using the page counter that
 * DishSearchTask increments after each successful load.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.ui.views.ActionListener;

final class DishSearchPagingListener implements ActionListener {

	final SearchDishActivity activity;

	DishSearchPagingListener(SearchDishActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAction() {
		activity.loadDishes(activity.page);
	}

}
