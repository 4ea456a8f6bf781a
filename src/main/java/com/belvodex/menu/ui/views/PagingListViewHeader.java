/*
 * The pull-down header of PagingListView. It is an outer LinearLayout around an inflated content
 * layout whose height starts at 0 and is set directly by the list while dragging and animating.
 * Gravity BOTTOM keeps the content anchored to the bottom edge as it grows. setState stores one of
 * three state values and ignores repeats.
 */
package com.belvodex.menu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;

import com.belvodex.menu.R;

public class PagingListViewHeader extends LinearLayout {
	private LinearLayout contentLayout;
	private Animation rotateUp;
	private Animation rotateDown;
	public final static int STATE_LOAD_MORE_READY = 1;
	public final static int STATE_LOADING_MORE_LOADING = 2;
	public final static int STATE_LOADING_MORE_DEFAULT = 0;
	private int state = STATE_LOADING_MORE_DEFAULT;
	private final int animDuration = 180;

	public PagingListViewHeader(Context context) {
		super(context);
		init(context);
	}

	public PagingListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		contentLayout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.paginglist_header, null);
		addView(contentLayout, lp);
		setGravity(Gravity.BOTTOM);
		rotateUp = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUp.setDuration(animDuration);
		rotateUp.setFillAfter(true);
		rotateDown = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDown.setDuration(animDuration);
		rotateDown.setFillAfter(true);
	}

	public final void setState(int state) {
		if (state == this.state) {
			return;
		}
		this.state = state;
	}

	public final void setVisibleHeight(int height) {
		// A negative height, such as from an upward drag larger than the current height, is
		// clamped to 0.
		if (height < 0) {
			height = 0;
		}
		LayoutParams lp = (LayoutParams) contentLayout.getLayoutParams();
		lp.height = height;
		contentLayout.setLayoutParams(lp);
	}

	/**
	 * This returns the laid-out height, which lags behind setVisibleHeight until the next layout
	 * pass.
	 */
	public final int getContentHeight() {
		return contentLayout.getHeight();
	}
}
