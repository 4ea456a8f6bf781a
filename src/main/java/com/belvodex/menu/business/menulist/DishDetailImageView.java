/*
 * An ImageView that reports the end of each view animation to an optional AnimationEndListener.
 * The listener runs before the superclass finishes its own end-of-animation handling.
 */
package com.belvodex.menu.business.menulist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DishDetailImageView extends ImageView {
	/**
	 * Optional, and null means animation ends are not reported. Setting it again replaces the
	 * previous listener.
	 */
	private AnimationEndListener listener;

	public DishDetailImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public DishDetailImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DishDetailImageView(Context context) {
		super(context);
	}

	public final void setListener(AnimationEndListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onAnimationEnd() {
		// The listener is notified first, so it sees the view before the superclass's end handling
		// runs.
		if (listener != null) {
			listener.onEnd();
		}
		super.onAnimationEnd();
	}

	@Override
	protected void onAnimationStart() {
		super.onAnimationStart();
	}

}
