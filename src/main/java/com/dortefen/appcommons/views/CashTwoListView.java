/*
 * ListView that, after each draw and layout, maps its visible rows to indices of a wrapped
 * PairListAdapter and sets that visible range. Header rows are subtracted, and both ends are
 * clamped into the adapter's block count.
 */
package com.dortefen.appcommons.views;

import android.graphics.Canvas;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dortefen.appcommons.imagecache.PairListAdapter;

public class CashTwoListView extends ListView {

	private void refreshVisibleItems() {
		ListAdapter adapter = getAdapter();

		// Header or footer views make getAdapter return a wrapper, so the data adapter is taken
		// out before checking its type.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}

		if (null != adapter && adapter instanceof PairListAdapter) {
			int count = ((PairListAdapter) adapter).getBlockCount();
			if (count > 0) {
				int head = getHeaderViewsCount();
				// With no headers, positions 4..12 and 10 blocks: start = 4 and end = min(12, 9) =
				// 9. A negative start or end becomes 0.
				int tmpStart = getFirstVisiblePosition() - head;
				int start = (tmpStart < 0) ? 0 : tmpStart;
				int tmpEnd = getLastVisiblePosition() - head;
				int end = (tmpEnd < 0) ? 0 : (tmpEnd >= count) ? count - 1
						: tmpEnd;
				((PairListAdapter) adapter).setVisibleRange(start, end);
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

	protected CashTwoListView() {
		super(null);
	}

}
