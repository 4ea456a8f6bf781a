/*
 * Hides the edit activity's dish list while an animation runs and shows it again when the
 * animation ends. Repeats do not change it.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;
import android.view.animation.Animation;

final class AnimationVisibilityListener implements Animation.AnimationListener {
    final EditDishesActivity activity;

    AnimationVisibilityListener(EditDishesActivity activity) {
        this.activity = activity;
    }

    public void onAnimationEnd(Animation animation) {
        this.activity.dishListLayout.setVisibility(View.VISIBLE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
        this.activity.dishListLayout.setVisibility(View.INVISIBLE);
    }
}
