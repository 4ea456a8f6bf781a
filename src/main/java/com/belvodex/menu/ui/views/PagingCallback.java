package com.belvodex.menu.ui.views;

/**
 * PagingListView的下拉刷新和加载更多回调
 */
public interface PagingCallback {
	/**
	 * Called when a pull on the header is released past the refresh threshold.
	 */
	void onRefresh();

	/**
	 * Called when the footer starts loading the next page.
	 */
	void onLoadMore();
}
