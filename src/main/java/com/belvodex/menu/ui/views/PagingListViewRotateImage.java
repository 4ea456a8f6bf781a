package com.belvodex.menu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PagingListViewRotateImage extends ImageView {
	/**
	 * Optional; the footer sets it in its init.
	 */
	private ArrowAnimationEndListener listener;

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
	public final void setListener(ArrowAnimationEndListener listener) {
		this.listener = listener;
	}

	/**
	 * The listener is notified before the superclass handles the animation end. A null listener is
	 * skipped.
	 */
	@Override
	protected void onAnimationEnd() {
		if (listener != null) {
			listener.onAnimationEnd();
		}
		super.onAnimationEnd();
	}

	@Override
	protected void onAnimationStart() {
		super.onAnimationStart();
		if (listener != null) {
			ArrowAnimationEndListener current = listener;
		}
	}
}
