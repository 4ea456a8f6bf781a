/*
 * Runs when the people number has slid to the center: it swaps the number for the editor panel and
 * slides that panel down into view over 300 ms.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.belvodex.menu.ui.anim.AnimationAdapter;

final class PeopleShowAnimListener extends AnimationAdapter {

	final QuickMenuController outter;

	PeopleShowAnimListener(QuickMenuController controller) {
		this.outter = controller;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.outter.peopleNumView.setVisibility(View.INVISIBLE);
		this.outter.peopleAnimLayout.setVisibility(View.VISIBLE);
		// Panel height minus the OK button height, for example 300 − 60 = 240. The slide starts
		// this far above, and hidePeopleAnim later slides back up by the same amount.
		this.outter.peopleLayoutHeight = (this.outter.peopleAnimLayout
				.getHeight() - this.outter.peopleOkBtn.getHeight());

		TranslateAnimation inAnim = new TranslateAnimation(0, 0,
				-this.outter.peopleLayoutHeight, 0);
		inAnim.setDuration(300);
		this.outter.peopleAnimLayout.startAnimation(inAnim);
	}
}
