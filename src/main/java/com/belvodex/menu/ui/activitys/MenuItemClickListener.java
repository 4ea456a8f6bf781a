/*
 * Tapping any row of the recommended dish list, whatever its position, puts the dish adapter back
 * into NORMAL mode, which leaves add or delete mode.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;
import android.widget.AdapterView;

import com.belvodex.menu.ui.adapters.DishEditMode;

/**
 * 菜目列表点击
 */
final class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final QuickMenuController outter;

	MenuItemClickListener(QuickMenuController controller) {
		this.outter = controller;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		outter.dishAdapter.setMode(DishEditMode.NORMAL);
	}

}
