package com.belvodex.menu.ui.anim;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides a panel in from the left or out to it. The panel (an InOutRelativeLayout) shows itself when
 * an IN set starts and hides itself when an OUT set ends.
 */
public final class AnimationUtil {

    private AnimationUtil() {
    }

    public static void animate(View view, Direction direction) {
        boolean in = direction == Direction.IN;
        BaseAnimationSet set = new BaseAnimationSet() {
        };
        set.direction = direction;
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, in ? -1f : 0f,
                Animation.RELATIVE_TO_SELF, in ? 0f : -1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f));
        set.addAnimation(new AlphaAnimation(in ? 0f : 1f, in ? 1f : 0f));
        set.setDuration(300);
        view.startAnimation(set);
    }
}
