/*
 * Swaps the guide's tip text to the current step's string when the fade-in animation starts, so
 * the new text is what animates in. The end of the animation is ignored.
 */
package com.belvodex.menu.business;

import android.view.animation.Animation;

import com.belvodex.menu.ui.anim.AnimationAdapter;

final class GuideAnimationListener extends AnimationAdapter {
	final GuideView guide;

	GuideAnimationListener(GuideView guide) {
		this.guide = guide;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		GuideView.showTip(guide, guide.currentStep);
	}

}
