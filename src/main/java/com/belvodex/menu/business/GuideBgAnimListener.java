/*
 * When its animation ends, it replaces the guide's animation layout with the guide_bg_5
 * background. That background scales in, and the next button is re-enabled after a delay. It then
 * strips and hides the book_4 top views, the book_3 views and guide_bg_4.
 */
package com.belvodex.menu.business;

import android.view.View;
import android.view.animation.Animation;

import com.belvodex.menu.R;
import com.belvodex.menu.ui.anim.AnimationAdapter;

final class GuideBgAnimListener extends AnimationAdapter {

	@Override
	public final void onAnimationEnd(Animation animation) {
		// INVISIBLE rather than GONE, so animLayout keeps its space in the layout.
		owner.animLayout.setVisibility(View.INVISIBLE);
		View bg5 = owner.rootView.findViewById(R.id.guide_bg_5);
		bg5.setVisibility(View.VISIBLE);
		bg5.startAnimation(owner.scaleInAnim);
		// The next button stays disabled for 400 ms after bg5 starts scaling in;
		// EnableButtonRunnable enables it.
		bg5.postDelayed(new EnableButtonRunnable(this), 400);

		// Each animation is cleared before its view is set GONE, since a view that still has an
		// animation attached can keep being drawn after it is hidden.
		owner.rootView.findViewById(R.id.guide_book_4_a_top).clearAnimation();
		owner.rootView.findViewById(R.id.guide_book_4_b_top).clearAnimation();
		owner.rootView.findViewById(R.id.guide_book_4_c_top).clearAnimation();
		owner.rootView.findViewById(R.id.guide_book_3_b).clearAnimation();
		owner.rootView.findViewById(R.id.guide_book_3_a).clearAnimation();
		owner.rootView.findViewById(R.id.guide_book_3_c).clearAnimation();
		owner.rootView.findViewById(R.id.guide_book_4_a_top).setVisibility(View.GONE);
		owner.rootView.findViewById(R.id.guide_book_4_b_top).setVisibility(View.GONE);
		owner.rootView.findViewById(R.id.guide_book_4_c_top).setVisibility(View.GONE);
		owner.rootView.findViewById(R.id.guide_book_3_b).setVisibility(View.GONE);
		owner.rootView.findViewById(R.id.guide_book_3_a).setVisibility(View.GONE);
		owner.rootView.findViewById(R.id.guide_book_3_c).setVisibility(View.GONE);
		owner.rootView.findViewById(R.id.guide_bg_4).setVisibility(View.GONE);
	}

	GuideBgAnimListener(GuideView owner) {
		super();
		this.owner = owner;
	}

	final GuideView owner;
}
