/*
 * Each run adds one random bubble to RadarDishesActivity's circle canvas: it builds a TouchTracker
 * with a random position and velocity, appends it to the circles, and restarts the canvas
 * animation.
 */
package com.belvodex.menu.ui.activitys;

import android.view.animation.Animation;

import com.belvodex.menu.ui.views.TouchTracker;

import java.util.Random;

final class RadarBubbleRunnable implements Runnable {
    final RadarDishesActivity activity;
    final int height;
    final int density;
    final Random random;
    final int width;
    final Animation animation;

    RadarBubbleRunnable(RadarDishesActivity activity, int width, int height,
                        Random random, int density, Animation animation) {
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.random = random;
        this.density = density;
        this.animation = animation;
    }

    @Override
    public final void run() {
        // x is (width - height) / 2 + 104..251, multiplied by density; the halving is integer
        // division. Example: width 1080, height 720, density 2 and a draw of 0 give (180 + 104) *
        // 2 = 568.
        float f1 = (float) ((width - height) / 2 + 104 + random.nextInt(148))
                * density;
        // y is 97..272 times density, rounded to the nearest integer by adding 0.5 before the
        // cast. Example: a draw of 3 with density 2 gives 200.5, which becomes 200.
        float f2 = (int) ((float) (random.nextInt(176) + 97) * density + 0.5F);
        // Velocity ranges from 4 to 13.
        float f3 = random.nextInt(10) + 4;
        TouchTracker tracker = new TouchTracker();
        tracker.setLastX(f1);
        tracker.setLastY(f2);
        tracker.setVelocity(f3);
        tracker.resetActivePointerId();
        activity.circleCanvas.circles.add(tracker);
        // Cleared before starting, so the animation restarts from the beginning on each bubble.
        activity.circleCanvas.clearAnimation();
        activity.circleCanvas.startAnimation(animation);
    }
}
