/*
 * ListView that, after each draw and layout, turns its visible positions into indices of a
 * BlockListAdapter and passes that range to it. A header wrapper is unwrapped, and header rows are
 * subtracted so the adapter sees its own block indices.
 */
package com.dortefen.appcommons.views;

import android.graphics.Canvas;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dortefen.appcommons.imagecache.BlockListAdapter;

public class CashListView extends ListView {

	private void refreshVisibleItems() {
		ListAdapter adapter = getAdapter();

		// getAdapter returns the header wrapper when headers or footers are present, so the data
		// adapter is pulled out before the type check.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if ((null != adapter) && (adapter instanceof BlockListAdapter)) {

			int count = ((BlockListAdapter) adapter).getBlockCount();
			if (count > 0) {
				int head = getHeaderViewsCount();

				// With 2 headers, positions 1..9 and 5 blocks: start = max(1-2, 0) = 0 and end =
				// min(9-2, 4) = 4. Rows outside the data are clamped off.
				int tmpStart = getFirstVisiblePosition() - head;
				int start = (tmpStart < 0) ? 0 : tmpStart;
				int tmpEnd = getLastVisiblePosition() - head;
				int end = (tmpEnd < 0) ? 0 : (tmpEnd >= count) ? count - 1
						: tmpEnd;
				((BlockListAdapter) adapter).setVisibleRange(start, end);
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

	protected CashListView() {
		super(null);
	}

}
