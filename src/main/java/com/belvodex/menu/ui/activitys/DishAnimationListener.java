/*
 * Ties the like-heart view's visibility to one animation's run: shown when the animation starts
 * and hidden when it ends.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;
import android.view.animation.Animation;

final class DishAnimationListener implements Animation.AnimationListener {
	final DishDetailActivity activity;

	DishAnimationListener(DishDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// GONE rather than INVISIBLE, so the heart takes no layout space between animations.
		activity.likeHeart.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		activity.likeHeart.setVisibility(View.VISIBLE);
	}
}
