/*
 * Makes the SlidePopupView visible when an animation starts, so it is on screen for the whole
 * animation; end and repeat events are ignored.
 */
package com.belvodex.menu.ui.views;

import android.view.View;
import android.view.animation.Animation;

final class ShowOnStartListener implements Animation.AnimationListener {
    final SlidePopupView view;

    ShowOnStartListener(SlidePopupView v) {
        this.view = v;
    }

    
    public final void onAnimationEnd(Animation anim) {
    }

    
    public final void onAnimationRepeat(Animation anim) {
    }

    
    public final void onAnimationStart(Animation anim) {
        this.view.setVisibility(View.VISIBLE);
    }
}
