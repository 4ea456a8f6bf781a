package com.belvodex.menu.ui.views;

import android.view.animation.Interpolator;

/**
 * easeOutQuint：由快到慢逐渐减速
 */
final class EaseOutQuintInterpolatorAlt implements Interpolator {

	public final float getInterpolation(float input) {

		float t = input;
		t -= 1;
		// Same curve as ScrollVerticalInterpolator; an input of 0.2 gives about 0.672.
		return t * t * t * t * t + 1;
	}

}
