/*
 * Sets the alert view to GONE when the hide slide finishes, so the bar stays visible while it
 * slides out and only GONE means fully hidden.
 */
package com.belvodex.menu.ui.views;

import android.view.View;
import android.view.animation.Animation;

import com.belvodex.menu.ui.anim.AnimationAdapter;

/**
 * 弹出提示动画结束事件
 */
final class AlertAnimationEndListener extends AnimationAdapter {
    final TopAlertBar alertBar;

    AlertAnimationEndListener(TopAlertBar topAlertBar) {
        alertBar = topAlertBar;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        alertBar.alertView.setVisibility(View.GONE);
    }
}
