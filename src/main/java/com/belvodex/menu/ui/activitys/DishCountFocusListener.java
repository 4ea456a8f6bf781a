/*
 * Records an analytics event each time one of the quick menu's dish-count fields gains focus;
 * losing focus records nothing.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;

import com.belvodex.menu.common.EventTracker;

/**
 * 菜目数量得到焦点记录事件
 */
final class DishCountFocusListener implements View.OnFocusChangeListener {

	/**
	 * Supplies the activity used as the tracking context.
	 */
	final QuickMenuController outter;

	DishCountFocusListener(QuickMenuController controller) {
		this.outter = controller;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			EventTracker.trackEvent(outter.activity, "recommend_dishesnum");
		}
	}
}
