package com.belvodex.menu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.RelativeLayout;

/**
 * Root layout that sliding rows call back when a horizontal swipe starts. The row's ancestors, this
 * layout and the list among them, then stop intercepting until the gesture ends, so the swipe stays
 * with that one row.
 */
public class InterceptCallBackRelativeLayout extends RelativeLayout {

	public InterceptCallBackRelativeLayout(Context context) {
		super(context);
	}

	public InterceptCallBackRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InterceptCallBackRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void onSwipeStart(SlidingItemDishLayout row) {
		ViewParent parent = row.getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
	}
}
