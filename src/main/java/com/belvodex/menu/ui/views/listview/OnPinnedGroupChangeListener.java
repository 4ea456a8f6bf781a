/*
 * Callback receiving a group position when the pinned group changes.
 */
package com.belvodex.menu.ui.views.listview;

public interface OnPinnedGroupChangeListener {
    
	/**
	 * 当分组改变时调用
	 */
    void onPinnedGroupChanged(int groupPosition);
}
