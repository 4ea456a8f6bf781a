/*
 * A single-child ScrollVerticalViewGroup that lays its content out to fill itself and returns the
 * scroll to 0 on every layout. The scroll range set in onMeasure runs from minus the difference
 * between this view's height and the content's height up to 0.
 */
package com.belvodex.menu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ScrollVerticalQuickLeftLayout extends ScrollVerticalViewGroup
{
    private ViewGroup content;
    private int offset;

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        if (getChildCount() != 1)
        {
            throw new IllegalStateException(getClass().getName() + " should have exactly one child");
        }
        content = (ViewGroup) getChildAt(0);
    }

    protected ScrollVerticalQuickLeftLayout()
    {
        super(null);
    }

    public ScrollVerticalQuickLeftLayout(Context context)
    {
        super(context);
    }

    public ScrollVerticalQuickLeftLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        content.layout(0, 0, r - l, b - t);
        // Every layout returns the content to the top, dropping any drag or animation offset.
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {

        final int width = View.MeasureSpec.getSize(widthMeasureSpec);
        final int height = View.MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        content.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height,
                View.MeasureSpec.EXACTLY));

        // Both heights come from the last layout, not from the sizes just measured; before any
        // layout both are 0, which gives a range of 0..0.
        offset = this.getHeight() - content.getHeight();

        setScrollRange(-offset, 0);
    }
}
