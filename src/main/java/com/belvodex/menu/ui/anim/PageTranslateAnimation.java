/*
 * Moves a view between two pixel offsets over 250 ms. It moves horizontally at constant speed and
 * vertically in proportion to the square of progress, so the vertical motion starts slow and
 * speeds up.
 */
package com.belvodex.menu.ui.anim;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public final class PageTranslateAnimation
        extends Animation {

    public PageTranslateAnimation(int fromX, int fromY, int toX,
            int toY) {
        duration = 250;
        // Type 0 is Animation.ABSOLUTE, so initialize resolves each value to itself in pixels.
        fromXType = 0;
        fromXValue = fromX;
        fromYType = 0;
        fromYValue = fromY;
        toXType = 0;
        toXValue = toX;
        toYType = 0;
        toYValue = toY;
        setDuration(duration);
        // The linear interpolator keeps x equal to the elapsed fraction, so the curve comes only
        // from the formula in applyTransformation.
        setInterpolator(new LinearInterpolator());
    }

    @Override
    protected final void applyTransformation(float x, Transformation transform) {
        float translateX = (startX + (endX - startX) * x);
        // duration·x squared over duration squared reduces to x². At x = 0.5 the view has covered
        // half its horizontal distance but only a quarter of its vertical distance.
        float translateY = (startY + (float)((endY - startY) * Math.pow(duration * x, 2D)
                / Math.pow(this.duration, 2D)));
        transform.getMatrix().setTranslate(translateX, translateY);
    }

    @Override
    public final void initialize(int width, int height, int parentWidth,
            int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        startX = resolveSize(fromXType, fromXValue, width, parentWidth);
        startY = resolveSize(fromYType, fromYValue, height, parentHeight);
        endX = resolveSize(toXType, toXValue, width, parentWidth);
        endY = resolveSize(toYType, toYValue, height, parentHeight);
    }

    private int fromXType;
    private int fromXValue;
    private int fromYType;
    private int toXType;
    private int toYType;
    private int toXValue;
    private int toYValue;
    private int duration;
    private float startX;
    private float startY;
    private int fromYValue;
    private float endX;
    private float endY;
}
