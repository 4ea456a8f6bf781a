/*
 * On animation end, it swaps the previous view out with GONE and brings the next view in with a
 * scale-in.
 */
package com.belvodex.menu.business;

import android.view.View;
import android.view.animation.Animation;

import com.belvodex.menu.ui.anim.AnimationAdapter;

final class ViewSwapListener extends AnimationAdapter {

	@Override
	public final void onAnimationEnd(Animation animation) {
		preView.setVisibility(View.GONE);
		nextView.setVisibility(View.VISIBLE);
		// scaleInAnim is one Animation held by GuideView, the same object the other guide
		// listeners start.
		nextView.startAnimation(owner.scaleInAnim);
	}

	ViewSwapListener(GuideView owner, View currentView, View nextView) {
		super();
		this.owner = owner;
		preView = currentView;
		this.nextView = nextView;
	}

	final GuideView owner;
	private final View preView;
	final View nextView;

}
