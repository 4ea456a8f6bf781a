/*
 * Last step of the book-slide chain: when the third view's slide ends, it reveals the book_3_c top
 * view and re-enables the guide's next button.
 */
package com.belvodex.menu.business;

import android.view.View;
import android.view.animation.Animation;

import com.belvodex.menu.R;
import com.belvodex.menu.ui.anim.AnimationAdapter;

final class BookSlideEndListener extends AnimationAdapter {

	@Override
	public final void onAnimationEnd(Animation animation) {
		parent.parent.owner.rootView.findViewById(R.id.guide_book_3_c_top).setVisibility(View.VISIBLE);
		parent.parent.owner.nextButton.setEnabled(true);
	}

	BookSlideEndListener(BookSlideSecondListener parent) {
		super();
		this.parent = parent;
	}

	final BookSlideSecondListener parent;

}
