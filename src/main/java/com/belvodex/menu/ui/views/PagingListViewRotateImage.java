/*
 * An ImageView that calls an optional AnimationEndListener when an animation on it ends. The
 * paging footer uses it for its hint arrow.
 */
package com.belvodex.menu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belvodex.menu.business.menulist.AnimationEndListener;

public class PagingListViewRotateImage extends ImageView {
	private AnimationEndListener listener;

	public PagingListViewRotateImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PagingListViewRotateImage(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置动画结束监听器
	 * @param listener
	 */
	public final void setListener(AnimationEndListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onAnimationEnd() {
		// The listener runs before the base class handling. With no listener set, only the base
		// class handles the end.
		if (listener != null) {
			listener.onEnd();
		}
		super.onAnimationEnd();
	}

	@Override
	protected void onAnimationStart() {
		super.onAnimationStart();
		if (listener != null) {
			AnimationEndListener current = listener;
		}
	}
}
