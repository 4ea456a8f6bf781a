/*
 * List view exposing canScrollWithDelta, which reports whether a drag of a given delta may scroll
 * it.
 */
package com.belvodex.menu.ui.views.listview;

import android.view.View;

import com.belvodex.menu.ui.views.SlideMarker;

public class QuickMenuListView extends ImageListView {

	private boolean edgeScrollable;
	private SlideMarker scrollHandler;
	
	
	/**
	 * 是否可以向下滚动
	 * @param deltaY
	 */
    public final boolean canScrollWithDelta(float deltaY) {
        View child = getChildAt(0);

        // A downward delta is refused while the first visible child's top is at or below the
        // list's top edge. For example, deltaY 5 with child top 0 gives false. Every other case,
        // including an empty list, returns edgeScrollable.
        if (child != null && deltaY > 0.0f && child.getTop() >= 0) return false;

        return edgeScrollable;
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (this.scrollHandler != null) {
            SlideMarker scrollHandler = this.scrollHandler;
        }
    }

    protected QuickMenuListView() {
        super(null);
    }
}
