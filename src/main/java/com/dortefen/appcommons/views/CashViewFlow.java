/*
 * ViewFlow that, after each draw and layout, tells a BlockListAdapter to treat the selected item
 * plus one neighbour on each side as visible. The range is clamped to the adapter's block count.
 */
package com.dortefen.appcommons.views;

import android.graphics.Canvas;
import android.widget.Adapter;

import com.dortefen.appcommons.imagecache.BlockListAdapter;
import com.belvodex.menu.ui.views.ViewFlow;

public class CashViewFlow extends ViewFlow {

	private void refreshSelectionRange() {

		int newStart, newEnd;

		int maxCount;

		int selection;

		// Number of neighbours included on each side of the selection.
		int range = 1;

		Adapter adapter = getAdapter();

		if (null != adapter && (adapter instanceof BlockListAdapter)) {

			maxCount = ((BlockListAdapter) adapter).getBlockCount();

			if (maxCount > 0) {

				selection = getSelectedItemPosition();

				// With 5 blocks, selection 0 gives 0..1, selection 2 gives 1..3 and selection 4
				// gives 3..4.
				newStart = selection - range;

				newStart = (newStart < 0) ? 0 : newStart;

				newEnd = selection + range;

				newEnd = (newEnd >= maxCount) ? maxCount - 1 : newEnd;

				((BlockListAdapter) adapter).setVisibleRange(newStart, newEnd);

			}
		}
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		refreshSelectionRange();
	}

	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		refreshSelectionRange();
	}

}
