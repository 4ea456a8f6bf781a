package com.belvodex.menu.ui.views;

import android.view.ViewTreeObserver;

/**
 * Once the header is laid out, its content height becomes the refresh threshold. It runs once.
 */
final class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PagingListView listView;

	HeaderLayoutListener(PagingListView listView) {
		this.listView = listView;
	}

	@Override
	@SuppressWarnings("deprecation")
	public final void onGlobalLayout() {
		listView.refreshThreshold = listView.headerContent.getHeight();
		listView.headerContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
