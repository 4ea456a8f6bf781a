/*
 * Second step of the guide's opening: when the root view's fade-in ends, it shows the tip text,
 * animates it in with guide_in and plays sound 5 through the guide's player.
 */
package com.belvodex.menu.business;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;

import com.belvodex.menu.R;
import com.belvodex.menu.ui.anim.AnimationAdapter;

final class GuideInListener extends AnimationAdapter {

	@Override
	public final void onAnimationEnd(Animation animation) {
		parent.owner.tipText.setVisibility(View.VISIBLE);
		Animation guidedIn = AnimationUtils.loadAnimation(parent.owner.context, R.anim.guide_in);
		// Tension 6 makes the tip text pass its end point and settle back.
		guidedIn.setInterpolator(new OvershootInterpolator(6));
		parent.owner.tipText.startAnimation(guidedIn);
		parent.owner.player.playSound(5);
	}

	GuideInListener(GuideStartRunnable parent) {
		super();
		this.parent = parent;
	}

	
	final GuideStartRunnable parent;

}
