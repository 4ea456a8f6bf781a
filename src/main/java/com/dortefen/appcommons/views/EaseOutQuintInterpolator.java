/*
 * Ease-out curve 1 + (f - 1)^5: 0 maps to 0, 1 to 1, and 0.5 already to 0.96875.
 */
package com.dortefen.appcommons.views;

import android.view.animation.Interpolator;

final class EaseOutQuintInterpolator
    implements Interpolator
{

    EaseOutQuintInterpolator()
    {
    }

    public final float getInterpolation(float f)
    {
        float r = f - 1.0F;
        return r * (r * (r * r * r) ) + 1.0F;
    }
}
