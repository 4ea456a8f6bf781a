/*
 * Second step of closing the people-count editor, run when the slide-up started by hidePeopleAnim
 * ends. It hides the editor panel, shows the people number again and slides it over 300 ms from
 * the centered offset back to its own place. It then hands off to PeopleSaveAnimListener.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.belvodex.menu.ui.anim.AnimationAdapter;

final class PeopleHideAnimListener extends AnimationAdapter {
	final QuickMenuController outter;
	/**
	 * True when the editor was closed with the OK button; tells the next step whether to save.
	 */
	final boolean showEdit;

	PeopleHideAnimListener(QuickMenuController activity, boolean isShow) {
		this.outter = activity;
		this.showEdit = isShow;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.outter.peopleAnimLayout.setVisibility(View.INVISIBLE);
		this.outter.peopleNumView.setVisibility(View.VISIBLE);
		TranslateAnimation backAnim = new TranslateAnimation(
				this.outter.peopleLayoutOffset, 0, 0, 0);
		backAnim.setAnimationListener(new PeopleSaveAnimListener(this));
		backAnim.setDuration(300);
		this.outter.peopleNumView.startAnimation(backAnim);
	}
}
