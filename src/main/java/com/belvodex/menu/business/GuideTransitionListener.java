/*
 * Moves the guide from one page to the next: on animation end it shows the guide_2 background top,
 * hides the current view and scales in the next view with the guide's shared scaleInAnim.
 */
package com.belvodex.menu.business;

import android.view.View;
import android.view.animation.Animation;

import com.belvodex.menu.R;
import com.belvodex.menu.ui.anim.AnimationAdapter;

final class GuideTransitionListener extends AnimationAdapter {

	@Override
	public final void onAnimationEnd(Animation animation) {
		owner.rootView.findViewById(R.id.guide_2_bg_top).setVisibility(View.VISIBLE);

		currentView.setVisibility(View.GONE);
		nextView.setVisibility(View.VISIBLE);
		nextView.startAnimation(owner.scaleInAnim);
	}

	GuideTransitionListener(GuideView owner, View currentView, View nextView) {
		super();
		this.owner = owner;
		this.currentView = currentView;
		this.nextView = nextView;
	}

	private final GuideView owner;
	private final View currentView;
	private final View nextView;

}
