/*
 * A ListView that, after each draw, tells an ImageListAdapter which of its rows are on screen. A
 * HeaderViewListAdapter is unwrapped first, and header views are left out of the range.
 */
package com.belvodex.menu.ui.views.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dortefen.appcommons.imagecache.ImageListAdapter;

/**
 * 
 * Description 
 * 加强型ListView，绘制是触发可视范围变化事件
 * 图片运行在该ListView之上
 */

public class ImageListView extends ListView {

	public ImageListView(Context context) {
		super(context);
	}

	public ImageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		ListAdapter adapter = getAdapter();
		// ListView wraps the adapter when headers or footers exist, so the inner adapter is the
		// one checked.
		if (adapter instanceof HeaderViewListAdapter) {
			HeaderViewListAdapter headerListAdapter = (HeaderViewListAdapter) adapter;
			adapter = headerListAdapter.getWrappedAdapter();
		}

		if (adapter != null && adapter instanceof ImageListAdapter) {
			ImageListAdapter listAdapter = (ImageListAdapter) adapter;
			int imageCount = listAdapter.getImageCount();
			// Nothing is reported when the adapter holds no images, which also keeps end from
			// becoming -1.
			if (imageCount > 0) {
				// 刷新List中图片视图在可视区域的范围
				int headerCount = getHeaderViewsCount();
				// Visible positions include headers, so they are shifted and clamped to 0 through
				// image count minus 1. For example, two headers, visible rows 1 to 9 and 5 images
				// give start 0 and end 4.
				int start = getFirstVisiblePosition() - headerCount;
				start = start < 0 ? 0 : start;
				int end = getLastVisiblePosition() - headerCount;
				end = end < 0 ? 0 : end;
				end = end >= imageCount ? imageCount - 1 : end;

				listAdapter.setVisibleRange(start, end);
			}
		}

	}
}
