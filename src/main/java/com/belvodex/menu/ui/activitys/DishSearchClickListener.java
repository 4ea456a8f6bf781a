/*
 * Click handler that asks the activity's menu list panel to show a search for the activity's
 * current dish keyword.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;

/**
 * 搜索一次
 *
 */
final class DishSearchClickListener implements View.OnClickListener {

	final SearchDishActivity activity;

	DishSearchClickListener(SearchDishActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.menuListPanel.showSearch(activity.keyword);
	}

}
