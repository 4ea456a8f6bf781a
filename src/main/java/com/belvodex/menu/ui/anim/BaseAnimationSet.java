/*
 * Animation set whose children keep their own interpolators, tagged with a Direction.
 */
package com.belvodex.menu.ui.anim;

import android.view.animation.AnimationSet;

public abstract class BaseAnimationSet extends AnimationSet {

	public Direction direction;

	protected BaseAnimationSet() {
		super(false);
	}

}
