package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.business.menulist.AnimationEndListener;

/**
 * Tells the picture adapter that the menu list is now hidden.
 */
final class MenuListHideCallback implements AnimationEndListener {
	final DishDetailActivity activity;

	MenuListHideCallback(DishDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onEnd() {
        // Set at animation end, not at start.
        activity.picAdapter.setScrolling(false);
	}
}
