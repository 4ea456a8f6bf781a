/*
 * Gallery that, after every draw and layout pass, reports its first and last visible positions to
 * a BlockListAdapter so the adapter knows which blocks are on screen. Exceptions thrown by the
 * base Gallery's touch handling are swallowed.
 */
package com.dortefen.appcommons.views;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

import com.dortefen.appcommons.imagecache.BlockListAdapter;

public class CashGallery extends Gallery {

	private void refreshVisibleItems() {

		SpinnerAdapter adapter = getAdapter();

		// Only a BlockListAdapter holding at least one block receives a range; any other adapter,
		// or none, leaves nothing to update.
		if (adapter != null && (adapter instanceof BlockListAdapter)) {
			int count = ((BlockListAdapter) adapter).getBlockCount();

			if (count > 0) {
				int start, end;

				// Positions are passed without clamping, so first 2 and last 5 give the range
				// 2..5.
				start = getFirstVisiblePosition();
				end = getLastVisiblePosition();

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
	/**
	 * 吞掉父类触摸处理中抛出的异常
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		try {
			return super.onTouchEvent(event);

		} catch (Exception e) {
			// ignored
		}
		// Reached only when super threw, and the event is then reported as unhandled.
		return false;
	}

	protected CashGallery() {
		super(null);
	}
}
