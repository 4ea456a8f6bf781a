/*
 * Second half of a home icon flip: when the first rotation ends, it starts a 300 ms rotation from
 * -90 to 0 degrees about the view's centre. The rotation decelerates and keeps its final state.
 */
package com.belvodex.menu.ui.activitys;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.belvodex.menu.ui.anim.AnimationAdapter;
import com.belvodex.menu.ui.anim.Rotate3dAnimation;

final class HomeIconAnimEndListener extends AnimationAdapter {
    final HomeIconAnimRunnable parent;

    HomeIconAnimEndListener(HomeIconAnimRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The pivot is width/2 and height/2 in integer pixels, so a 101 by 60 view pivots at 50,
        // 30; the last argument is false here, while the first half passes true.
        final Rotate3dAnimation rotateAnima = new Rotate3dAnimation(-90, 0, parent.view.getWidth() / 2, parent.view.getHeight() / 2, false);
        rotateAnima.setDuration(300);
        rotateAnima.setFillAfter(true);
        rotateAnima.setInterpolator(new DecelerateInterpolator());

        parent.view.startAnimation(rotateAnima);
    }
}
