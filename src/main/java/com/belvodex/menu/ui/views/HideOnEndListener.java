/*
 * Sets the SlidePopupView to INVISIBLE when an animation ends; unlike GONE, INVISIBLE keeps its
 * layout space. Start and repeat events are ignored.
 */
package com.belvodex.menu.ui.views;

import android.view.View;
import android.view.animation.Animation;

final class HideOnEndListener implements Animation.AnimationListener {
    final SlidePopupView view;

    HideOnEndListener(SlidePopupView v) {
        this.view = v;
    }
    
    public final void onAnimationEnd(Animation anim) {
    	this.view.setVisibility(View.INVISIBLE);
    }

    
    public final void onAnimationRepeat(Animation anim) {
    }

    
    public final void onAnimationStart(Animation anim) {
    }
}
