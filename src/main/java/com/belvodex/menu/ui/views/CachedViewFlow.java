/*
 * A ViewFlow that, after each layout and draw, tells an ImageListAdapter which image positions to
 * keep ready: the selected one and one on each side.
 */
package com.belvodex.menu.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Adapter;

import com.dortefen.appcommons.imagecache.ImageListAdapter;

/**
 * 能预加载和缓存滑动图片的ViewFlow 
 */
public class CachedViewFlow extends ViewFlow {

	public CachedViewFlow(Context context) {
		super(context);
	}

	public CachedViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CachedViewFlow(Context context, int viewHeight) {
		super(context, viewHeight);
	}
	/**
	 * 预加载，选中位置 左边 和 右边 都预加载
	 */
	private void preloadAdjacent() {
		Adapter adapter = getAdapter();
		if (adapter != null && adapter instanceof ImageListAdapter) {
			// Adapters of any other type, or one with no images, get no range.
			if (((ImageListAdapter) adapter).getImageCount() <= 0)
				return;
			int selectedPosition = getSelectedItemPosition();
			// The range runs from selected-1 to selected+1, clamped to 0..count-1; with 5 images
			// it is 3..4 at position 4 and 0..1 at position 0.
			int nextPosition = selectedPosition - 1;
			nextPosition = (nextPosition < 0) ? 0 : nextPosition;
			int maxPos = ((ImageListAdapter) adapter).getImageCount();
			int previousPosition = selectedPosition + 1;
			previousPosition = (previousPosition >= maxPos) ? maxPos - 1
					: previousPosition;
			((ImageListAdapter) adapter)
					.setVisibleRange(nextPosition, previousPosition);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Runs after every draw and layout, so the range follows the selection as it changes.
		preloadAdjacent();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		preloadAdjacent();
	}
}
