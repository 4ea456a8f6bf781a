/*
 * Slides the search title down from one title-height above into place over 150 ms. showSearch
 * posts it, so the title is laid out before its height is read.
 */
package com.belvodex.menu.ui.views;

import android.view.animation.TranslateAnimation;

final class SlideInTitleRunnable implements Runnable {
    final BaseSearchView owner;

    SlideInTitleRunnable(BaseSearchView owner) {
        this.owner = owner;
    }

    public final void run() {
        TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, (float)(-this.owner.titleView.getHeight()), 0.0F);
        animation.setDuration(150L);
        this.owner.titleView.startAnimation(animation);
    }
}
