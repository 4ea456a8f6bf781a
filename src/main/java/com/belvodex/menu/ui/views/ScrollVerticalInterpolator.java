/*
 * Computes f(t) = (t-1)^5 + 1, so 0 maps to 0, 1 to 1 and 0.5 to about 0.969.
 */
package com.belvodex.menu.ui.views;

import android.view.animation.Interpolator;

/**
 * easeOutQuint：由快到慢逐渐减速。
 */
final class ScrollVerticalInterpolator implements Interpolator {

	public final float getInterpolation(float input) {

		float t = input;
		t -= 1;
		return t * t * t * t * t + 1;
	}

}
