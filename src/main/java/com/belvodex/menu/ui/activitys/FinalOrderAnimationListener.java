package com.belvodex.menu.ui.activitys;

import android.view.View;
import android.view.animation.Animation;

final class FinalOrderAnimationListener implements Animation.AnimationListener {
    final FinalOrderActivity activity;

    FinalOrderAnimationListener(FinalOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // The list is hidden for the whole animation and made visible again when it ends.
        activity.orderList.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.orderList.setVisibility(View.VISIBLE);
        // The full-height measuring set for the slide-in is cleared only here, so it stays set if
        // the animation never ends.
        activity.orderList.setMeasureFullHeight(false);
    }
}
