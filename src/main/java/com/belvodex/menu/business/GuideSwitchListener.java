/*
 * When its animation ends, the guide view is removed and the animation layout scales in, while the
 * next button is hidden and the switch layout is shown in its place.
 */
package com.belvodex.menu.business;

import android.view.View;
import android.view.animation.Animation;

import com.belvodex.menu.ui.anim.AnimationAdapter;
import com.belvodex.menu.ui.views.InterceptCallBackRelativeLayout;

final class GuideSwitchListener extends AnimationAdapter {

	@Override
	public final void onAnimationEnd(Animation animation) {
		// GONE rather than INVISIBLE, so the guide view no longer takes space.
		guideView.setVisibility(View.GONE);

		owner.animLayout.setVisibility(View.VISIBLE);
		owner.animLayout.startAnimation(owner.scaleInAnim);

		owner.nextButton.setVisibility(View.GONE);
		switchLayout.setVisibility(View.VISIBLE);
	}

	GuideSwitchListener(GuideView owner, View guideView, InterceptCallBackRelativeLayout switchLayout) {
		super();
		this.owner = owner;
		this.guideView = guideView;
		this.switchLayout = switchLayout;
	}

	private final GuideView owner;
	private final View guideView;
	private final InterceptCallBackRelativeLayout switchLayout;

}
