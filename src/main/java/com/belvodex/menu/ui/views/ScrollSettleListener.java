/*
 * When a translate animation ends, moves the view's real layout by the animated offset so it stays
 * where the animation left it, then re-enables clicks.
 */
package com.belvodex.menu.ui.views;

import android.view.animation.Animation;

final class ScrollSettleListener implements Animation.AnimationListener {
    final TranslateScrollView view;
    final int offset;
    final int origin;

    ScrollSettleListener(TranslateScrollView v, int offset) {
        this.view = v;
        this.offset = offset;
        this.origin = 0;
    }

    public final void onAnimationEnd(Animation anim) {
        int newLeft = this.view.getLeft();
        // origin is always 0, so the new top is the old top plus offset; for example, top 100 with
        // offset -40 gives 60. clearAnimation drops the animation transform before the new bounds
        // are applied.
        int newTop = this.view.getTop() + (this.offset - this.origin);
        int w = this.view.getWidth();
        int h = this.view.getHeight();
        this.view.clearAnimation();
        this.view.layout(newLeft, newTop, w + newLeft, h + newTop);
        this.view.setClickable(true);
    }

    public final void onAnimationStart(Animation anim) {
    }

    public final void onAnimationRepeat(Animation anim) {
    }
}
