/*
 * On animation end, it enlarges book1's layout params by 1.4, drops its bottom margin and
 * re-enables the next button.
 */
package com.belvodex.menu.business;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.belvodex.menu.ui.anim.AnimationAdapter;

final class LayoutScaleListener extends AnimationAdapter {

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The cast requires book1's parent to be a RelativeLayout; the params are changed in place
		// and apply on book1's next layout pass.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) owner.book1.getLayoutParams();
		params.bottomMargin = 0;
		// The compound *= truncates back to int: 100 becomes 140 and 101 becomes 141.
		params.width *= 1.4;
		params.height *= 1.4;
		owner.nextButton.setEnabled(true);
	}

	LayoutScaleListener(GuideView owner) {
		super();
		this.owner = owner;
	}

	final GuideView owner;

}
