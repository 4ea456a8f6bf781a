/*
 * First half of a home icon flip: rotates the view from 0 to 90 degrees over 300 ms with
 * acceleration. The start is staggered by the icon's index. It then hands off to
 * HomeIconAnimEndListener, which turns the view back from -90 to 0.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.belvodex.menu.ui.anim.Rotate3dAnimation;

final class HomeIconAnimRunnable implements Runnable {
    final HomeActivity activity;
    final View view;
    final long startDelay;
    final int index;

    HomeIconAnimRunnable(HomeActivity activity, View view, long startDelay, int index) {
        this.activity = activity;
        this.view = view;
        this.startDelay = startDelay;
        this.index = index;
    }

    @Override
    public final void run() {
        // Width and height are read when the runnable runs; if the view is not yet laid out they
        // are 0 and the pivot sits at 0, 0.
        final Rotate3dAnimation rotateAnima = new Rotate3dAnimation(0, 90, view.getWidth() / 2, view.getHeight() / 2, true);
        rotateAnima.setDuration(300);
        rotateAnima.setFillAfter(true);
        rotateAnima.setInterpolator(new AccelerateInterpolator());
        // Each index past 1 adds 100 ms: with startDelay 500, index 3 starts at 500 + 200 + 300 =
        // 1000 ms, and index 0 starts at startDelay + 200.
        rotateAnima.setStartOffset(startDelay + (index - 1) * 100 + 300);
        rotateAnima.setAnimationListener(new HomeIconAnimEndListener(this));

        view.startAnimation(rotateAnima);
    }
}
