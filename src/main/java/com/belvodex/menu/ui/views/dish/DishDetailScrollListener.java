/*
 * Two callbacks that DishDetailScrollView fires when its scroll position leaves or returns to the
 * top.
 */
package com.belvodex.menu.ui.views.dish;

public interface DishDetailScrollListener {

	void onTitleHidden();

	void onTitleShown();
}
