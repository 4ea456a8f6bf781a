/*
 * Runnable that starts the guide: it fades the root view in with public_alpha_in and attaches
 * GuideInListener, which continues the sequence when the fade ends.
 */
package com.belvodex.menu.business;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.belvodex.menu.R;

final class GuideStartRunnable implements Runnable {

	@Override
	public final void run() {
		Animation in = AnimationUtils.loadAnimation(owner.context, R.anim.public_alpha_in);
		in.setAnimationListener(new GuideInListener(this));
		owner.rootView.startAnimation(in);
	}

	GuideStartRunnable(GuideView owner) {
		super();
		this.owner = owner;
	}

	final GuideView owner;

}
