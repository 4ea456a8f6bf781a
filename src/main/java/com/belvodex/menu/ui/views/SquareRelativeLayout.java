/*
 * Measures itself as a square whose inner side is the larger of the offered width and height, each
 * less its padding.
 */
package com.belvodex.menu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout{

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int widthPadding = getPaddingLeft() + getPaddingRight();
        final int heightPadding = getPaddingTop() + getPaddingBottom();
        // E.g. a 300 x 200 offer with 10 px padding on each side gives 280 and 180, so w and h are
        // both 280 and the view measures 300 x 300; the spec modes are ignored and both sides are
        // forced EXACTLY.
        final int w = Math.max(widthSize - widthPadding, heightSize - heightPadding);
        final int h = Math.max(w, heightSize - heightPadding);
        super.onMeasure(MeasureSpec.makeMeasureSpec(w + widthPadding, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h + heightPadding, MeasureSpec.EXACTLY));
    }
}
