/*
 * Runs when the fly-in animation ends. It hides the moving card view, shows the card selection
 * layout, advances currentIndex by one, then calls showKeyword, which sees the new index.
 */
package com.belvodex.menu.game;

import android.view.View;
import android.view.animation.Animation;

import com.belvodex.menu.ui.anim.AnimationAdapter;

final class FlyAnimationEndListener extends AnimationAdapter {
	final FlyInAnimationTask flyTask;

	FlyAnimationEndListener(FlyInAnimationTask flyTask) {
		this.flyTask = flyTask;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		flyTask.activity.animToCard.setVisibility(View.INVISIBLE);
		GameMainActivity.showSelectCardLayout(flyTask.activity);
		flyTask.activity.currentIndex++;
		GameMainActivity.showKeyword(flyTask.activity);
	};
}
