/*
 * Starts the chained book-slide animation. When the animation it listens to ends, book1 is hidden
 * and the first view, the book_3_b top and the second view are shown. The second view then slides
 * in from the first view's position. The third view is only stored here; BookSlideSecondListener
 * reads it to run the next slide.
 */
package com.belvodex.menu.business;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.belvodex.menu.R;
import com.belvodex.menu.ui.anim.AnimationAdapter;

final class BookSlideListener extends AnimationAdapter {

	@Override
	public final void onAnimationEnd(Animation animation) {
		owner.book1.setVisibility(View.GONE);

		firstView.setVisibility(View.VISIBLE);
		owner.rootView.findViewById(R.id.guide_book_3_b_top).setVisibility(View.VISIBLE);
		secondView.setVisibility(View.VISIBLE);
		// fromX is the absolute gap between the two views, so the second view starts drawn over
		// the first and slides to its own place in 250 ms; e.g. lefts 100 and 300 give a slide
		// from -200 px to 0.
		Animation guide1 = new TranslateAnimation(TranslateAnimation.ABSOLUTE, firstView.getLeft() - secondView.getLeft(),
				TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		guide1.setDuration(250);
		guide1.setAnimationListener(new BookSlideSecondListener(this));
		secondView.startAnimation(guide1);
	}

	BookSlideListener(GuideView owner, View firstView, View secondView, View thirdView) {
		super();
		this.owner = owner;
		this.firstView = firstView;
		this.secondView = secondView;
		this.thirdView = thirdView;
	}

	final GuideView owner;
	final View firstView;
	final View secondView;
	final View thirdView;

}
