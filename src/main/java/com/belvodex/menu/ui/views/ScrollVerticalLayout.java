/*
 * A pull-down container around a single QuickMenuListView that the user drags to reveal a panel
 * above it, resting either open at -offsetHeight or closed at 0. offsetHeight is the height of the
 * parent's second child, read in each onMeasure and set as the scroll range. The gesture is taken
 * over when the list cannot scroll by the move's delta, or when moving up while open. The base
 * class scrolls during the drag, and onScrollFinished picks where to rest. Opening also records a
 * tracking event.
 */
package com.belvodex.menu.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.ui.views.listview.QuickMenuListView;

/**
 * 控制下拉显示页面
 *
 */
public class ScrollVerticalLayout extends ScrollVerticalViewGroup
{
    private boolean opened;
    private QuickMenuListView listView;
    private int offsetHeight;
    private SlideMarker listener;

    @Override
    protected final void onScrollFinished(int direction)
    {
        String msg = "onScrollFinished direction=" + direction + "|mOpen=" + opened + "|TOP=" + (listView.getTop()) + "|getScrollY()="
                + this.getScrollY();
        // Direction 1 means the finger moved down. For example, with offsetHeight 300, scrollY
        // -120 passes the 100 threshold and opens, while -90 closes. Any other direction closes.
        if (direction > 0 && Math.abs(getScrollY()) > (offsetHeight/3))
        {
            EventTracker.trackEvent(this.getContext(), "recommend_restaurant_details");
            opened = true;
            animateScrollTo(-offsetHeight);
        }else
        {
            opened = false;
            animateScrollTo(0);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
    }

    protected ScrollVerticalLayout()
    {
        super(null);
    }

    public ScrollVerticalLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        if (getChildCount() != 1)
        {
            throw new IllegalStateException(getClass().getName() + " should have exactly one child");
        }
        // The cast requires the only child to be a QuickMenuListView.
        listView = (QuickMenuListView) getChildAt(0);
    }

    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        boolean bool = false;
        switch (ev.getAction() & MotionEvent.ACTION_MASK)
        {
        case MotionEvent.ACTION_DOWN:
            // Unlike the base class, every down that is not already in a drag calls startDrag,
            // which aborts a running animation; the down itself is still not intercepted.
            recordTouch(ev);
            if (!dragging)
            {
                startDrag();
            }
            break;
        case MotionEvent.ACTION_MOVE:
            float deltaY = ev.getY() - lastTouch[0];
            if (Math.abs(deltaY) > touchSlop)
            {
                // Takes the gesture when the list cannot scroll by this delta, or when the finger
                // moves up while the panel is open, so the panel closes before the list scrolls.
                if (!listView.canScrollWithDelta(deltaY) || (deltaY < 0.0f && opened))
                {
                    recordTouch(ev);
                    startDrag();
                    bool = true;
                    break;
                }
            }
        default:
            break;
        }
        return bool;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        listView.layout(0, 0, r - l, b - t);
        int scrollY = getScrollY();
        // Re-animates only when resting at an end, so a layout in the middle of a drag or
        // animation does not cut it short.
        boolean unScrolled = scrollY == 0 || scrollY == -offsetHeight;
        if (unScrolled)
        {
            if (opened)
            {
                animateScrollTo(-offsetHeight);
            } else
            {
                animateScrollTo(0);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        listView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height,
                MeasureSpec.EXACTLY));

        ViewParent parentView = this.getParent();
        if (parentView instanceof ViewGroup)
        {
            // Requires the parent to have a child at index 1. Its height comes from the last
            // layout, so it is 0 before the first layout.
            View view = ((ViewGroup) parentView).getChildAt(1);
            offsetHeight = view.getHeight();
        }
        setScrollRange(-offsetHeight, 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.listener != null)
        {
            SlideMarker marker = this.listener;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        return super.onTouchEvent(ev);
    }
}
