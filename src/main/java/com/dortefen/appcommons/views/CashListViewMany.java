/*
 * ListView that, after each draw and layout, converts its visible rows into indices of a wrapped
 * ImageListAdapter and reports that range. Header rows are subtracted, and both ends are clamped
 * to the adapter's image count.
 */
package com.dortefen.appcommons.views;

import android.graphics.Canvas;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dortefen.appcommons.imagecache.ImageListAdapter;

public class CashListViewMany extends ListView {

	/**
	 * 计算preload
	 */
	private void refreshVisibleItems() {

		ListAdapter adapter = getAdapter();

		// With headers or footers, getAdapter returns a wrapper, so the real adapter is unwrapped
		// before the type check.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}

		if (adapter != null && (adapter instanceof ImageListAdapter)) {
			int count = ((ImageListAdapter) adapter).getImageCount();

			if (count > 0) {
				int head = getHeaderViewsCount();
				// With 1 header, positions 0..3 and 10 images: start = max(-1, 0) = 0 and end =
				// 3-1 = 2. An end past the last image becomes count-1.
				int tmpStart = getFirstVisiblePosition() - head;
				int start = tmpStart < 0 ? 0 : tmpStart;
				int tmpEnd = getLastVisiblePosition() - head;
				int end = tmpEnd < 0 ? 0 : tmpEnd >= count ? count - 1 : tmpEnd;
				((ImageListAdapter) adapter).setVisibleRange(start, end);
			}
		}
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		refreshVisibleItems();
	}

	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

		super.onLayout(changed, left, top, right, bottom);
		refreshVisibleItems();
	}

	protected CashListViewMany() {
		super(null);
	}

}
