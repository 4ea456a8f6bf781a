/*
 * Animation listener that re-enables the guide's next button once the animation it is attached to
 * ends.
 */
package com.belvodex.menu.business;

import android.view.animation.Animation;

import com.belvodex.menu.ui.anim.AnimationAdapter;

final class ButtonEnableListener extends AnimationAdapter {

	@Override
	public final void onAnimationEnd(Animation animation) {
		owner.nextButton.setEnabled(true);
	}

	ButtonEnableListener(GuideView owner) {
		super();
		this.owner = owner;
	}

	final GuideView owner;

}
