/*
 * Animates the activity's animToCard view from fromView's position and size to toView's over 200
 * ms with deceleration, hiding fromView as it starts. FlyAnimationEndListener takes over when the
 * animation ends. Both views must already be laid out, because a zero fromView width or height
 * makes the scale factors infinite or NaN.
 */
package com.belvodex.menu.game;

import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

final class FlyInAnimationTask implements Runnable {
	final GameMainActivity activity;

	final View fromView;

	final View toView;

	FlyInAnimationTask(GameMainActivity activity, View fromView, View toView) {
		super();
		this.activity = activity;
		this.fromView = fromView;
		this.toView = toView;
	}

	@Override
	public final void run() {
		Rect frame = new Rect();
		activity.animToCard.getWindowVisibleDisplayFrame(frame);
		// The visible frame's top is taken as the status bar height and subtracted from both Y
		// positions below.
		int statusBarHeight = frame.top;
		int[] pos = new int[2];
		fromView.getLocationOnScreen(pos);
		int startX = pos[0];
		int startY = pos[1] - statusBarHeight;
		int fromWidth = fromView.getWidth();
		int fromHeight = fromView.getHeight();
		toView.getLocationOnScreen(pos);
		int endX = pos[0];
		int endY = pos[1] - statusBarHeight;
		int toWidth = toView.getWidth();
		int toHeigh = toView.getHeight();
		AnimationSet as = new AnimationSet(true);
		TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, startX, Animation.ABSOLUTE, endX, Animation.ABSOLUTE, startY,
				Animation.ABSOLUTE, endY);
		// The scale runs from 1 to the size ratio and pivots on the view's top-left corner; for
		// example, a 100 px card flying into a 50 px slot ends at 0.5.
		ScaleAnimation sa = new ScaleAnimation(1, toWidth / (float) fromWidth, 1, toHeigh / (float) fromHeight, 1, 0, 1, 0);
		as.setInterpolator(new DecelerateInterpolator());
		as.addAnimation(sa);
		as.addAnimation(ta);
		as.setDuration(200L);
		as.setAnimationListener(new FlyAnimationEndListener(this));
		fromView.setVisibility(View.INVISIBLE);
		activity.animToCard.setVisibility(View.VISIBLE);
		activity.animToCard.startAnimation(as);
	}
}
