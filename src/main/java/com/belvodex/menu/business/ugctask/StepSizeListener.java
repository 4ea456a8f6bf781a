package com.belvodex.menu.business.ugctask;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sets a step label's width to the animator's current value, in pixels, as it widens to the
 * current step's width or narrows back.
 */
final class StepSizeListener implements ValueAnimator.AnimatorUpdateListener {

	private final View view;

	StepSizeListener(View view) {
		this.view = view;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = (Integer) animation.getAnimatedValue();
		view.setLayoutParams(params);
	}
}
