/*
 * Middle step of the book-slide chain: after the second view's slide ends, it shows the book_3_a
 * top view, slides the third view in from the first view's left edge and hands off to
 * BookSlideEndListener.
 */
package com.belvodex.menu.business;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.belvodex.menu.R;
import com.belvodex.menu.ui.anim.AnimationAdapter;

final class BookSlideSecondListener extends AnimationAdapter {

	@Override
	public final void onAnimationEnd(Animation animation) {
		parent.owner.rootView.findViewById(R.id.guide_book_3_a_top).setVisibility(View.VISIBLE);

		parent.thirdView.setVisibility(View.VISIBLE);
		// Same offset rule as the first slide: firstView.getLeft() minus thirdView.getLeft() puts
		// the third view over the first view at the start.
		Animation guide2 = new TranslateAnimation(TranslateAnimation.ABSOLUTE, parent.firstView.getLeft() - parent.thirdView.getLeft(),
				TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		guide2.setDuration(250);
		guide2.setAnimationListener(new BookSlideEndListener(this));
		parent.thirdView.startAnimation(guide2);
	}

	BookSlideSecondListener(BookSlideListener parent) {
		super();
		this.parent = parent;
	}

	final BookSlideListener parent;

}
