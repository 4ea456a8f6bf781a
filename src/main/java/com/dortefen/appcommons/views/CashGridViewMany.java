/*
 * GridView that, after each draw and layout, passes its first and last visible positions unchanged
 * to an ImageListAdapter. The adapter must hold at least one image, and it uses the positions to
 * track the on-screen range.
 */
package com.dortefen.appcommons.views;

import android.graphics.Canvas;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.dortefen.appcommons.imagecache.ImageListAdapter;

public class CashGridViewMany extends GridView {

	private void refreshVisibleItems() {

		ListAdapter adapter = getAdapter();

		// Any other adapter type, a null adapter or an image count of zero skips the update.
		if (adapter != null && (adapter instanceof ImageListAdapter)) {
			int count = ((ImageListAdapter) adapter).getImageCount();

			if (count > 0) {
				int start, end;

				start = getFirstVisiblePosition();
				end = getLastVisiblePosition();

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

	protected CashGridViewMany() {
		super(null);
	}
}
