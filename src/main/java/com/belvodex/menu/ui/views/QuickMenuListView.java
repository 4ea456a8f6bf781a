/*
 * A ListView that answers canPull for callers. After each draw, it reports the visible data range
 * to a VisibleRangeAdapter, unwrapping header and footer wrappers and clamping the indexes.
 */
package com.belvodex.menu.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dortefen.appcommons.adapter.VisibleRangeAdapter;

/**
 * 结合捷菜的ListView提供PagingListView里面没有的功能
 */
public class QuickMenuListView extends ListView {

	private boolean pullEnabled = true;

	private SlideMarker scrollCallback;

	public QuickMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returns false for a downward move (positive delta) when the first attached child's top is at
	 * or below the list's top edge. Otherwise, including for an empty list or an upward move, it
	 * returns pullEnabled.
	 */
	public final boolean canPull(float deltay) {
		View first = getChildAt(0);
		if (first != null && deltay > 0 && first.getTop() >= 0) {
			return false;
		}
		return pullEnabled;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter)
					.getWrappedAdapter();
		}
		if (adapter != null && adapter instanceof VisibleRangeAdapter) {
			VisibleRangeAdapter pager = (VisibleRangeAdapter) adapter;
			int count = pager.getDataCount();
			if (count > 0) {
				int headerCount = getHeaderViewsCount();
				// Example: 2 headers, 5 items and visible positions 0 to 3 give the data range
				// 0..1.
				int first = getFirstVisiblePosition() - headerCount;
				int last = getLastVisiblePosition() - headerCount;
				if (first < 0) {
					first = 0;
				}
				if (last >= 0) {
					if (last >= count) {
						last = count - 1;
					}
				} else {
					last = 0;
				}
				pager.setVisibleRange(first, last);
			}
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollCallback != null) {
			SlideMarker callback = scrollCallback;
		}
	}
}
