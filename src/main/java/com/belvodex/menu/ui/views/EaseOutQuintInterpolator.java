/*
 * Ease-out quintic curve (v-1)^5+1: 0 maps to 0, 1 to 1 and 0.5 to 0.96875, so motion is fast
 * early and slow at the end.
 */
package com.belvodex.menu.ui.views;

import android.view.animation.Interpolator;

/**
 * 五次方动画
 */
final class EaseOutQuintInterpolator implements Interpolator {
    @Override
    public final float getInterpolation(float v) {
        return  ((v = v - 1) * v * v * v * v + 1);
    }
}
