/*
 * Hides or reveals a title strip above a single child by scrolling vertically between
 * -titleHeight, where the title is shown, and 0, where it is hidden. titleHeight is read from
 * anchorView's height in onMeasure, and the child is measured taller by that amount and laid out
 * starting that far above the top. As a SlideCallback, it gets list drag deltas through
 * computeNextState, moves the title by the delta and reports a ScrollState. show, hide and toggle
 * animate with a 500 ms Scroller that computeScroll steps through. applyScroll clamps every
 * position and updates titleState, notifying the VisibilityListener only when the state enters
 * SHOW or HIDDEN.
 */
package com.belvodex.menu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScrollListViewTitleLayout extends ViewGroup
        implements SlideCallback
{
    private static final Interpolator INTERPOLATOR = new EaseOutQuintInterpolator();
    private int titleHeight;
    private Scroller scroller;
    private boolean enabled = true;
    private VisibilityListener visibilityListener;
    private PopupState titleState = PopupState.SHOW;
    /**
     * The range is unbounded until onMeasure sets it to -titleHeight..0, which happens only when
     * titleHeight is above 0.
     */
    private final int[] scrollRange = { Integer.MIN_VALUE, Integer.MAX_VALUE };

    private View anchorView;

    private void applyScroll(int value) {
        scrollTo(0, clampScroll(value));
        int currentScroll = getScrollY();

        // For example, with titleHeight 120: scrollY -120 gives SHOW, 0 gives HIDDEN and -60 gives
        // ANIM. The listener and requestLayout run only on entering SHOW or HIDDEN from another
        // state, and only if a listener is set.
        if (currentScroll <= -titleHeight)
        {
            if ((titleState != PopupState.SHOW) && (visibilityListener != null)) {
                visibilityListener.onVisibilityChanged(true);
                requestLayout();
            }
            titleState = PopupState.SHOW;
        }
        else if (currentScroll >= 0)
        {
            if ((titleState != PopupState.HIDDEN) && (visibilityListener != null)) {
                visibilityListener.onVisibilityChanged(false);
                requestLayout();
            }
            titleState = PopupState.HIDDEN;
        }
        else {
            titleState = PopupState.ANIM;
        }
    }

    private void animateScrollTo(int scrollTarget)
    {
        scrollTarget = clampScroll(scrollTarget);
        // The delta is measured from the current scroll. computeScroll then applies the Scroller's
        // position on each frame.
        int delta = scrollTarget - getScrollY();
        int scrollTime = 500;

        scroller.startScroll(0, getScrollY(), 0, delta, scrollTime);
        invalidate();
    }

    private int clampScroll(int scrollPosition) {
        if (scrollPosition < scrollRange[0]) {
            scrollPosition = scrollRange[0];
        }
        else if (scrollPosition > scrollRange[1]) {
            scrollPosition = scrollRange[1];
        }
        return scrollPosition;
    }

    @Override
    public final ScrollState computeNextState(float moveDelta, boolean canScrollUp, ScrollState currentScrollState)
    {
        // NONE is returned when no branch matches, for example for a zero delta.
        ScrollState newState = ScrollState.NONE;
        if ((enabled) && (titleHeight > 0))
        {
            // A positive delta pushes the title up toward 0, while a negative one pulls it down
            // only if canScrollUp. For example, scrollY -120 plus a delta of 30 gives -90, the
            // ANIM state, and a return of UP.
            if ((moveDelta > 0.0F) && (titleState != PopupState.HIDDEN))
            {
                applyScroll(getScrollY() + (int)moveDelta);
                newState = ScrollState.UP;
            }
            else if ((moveDelta < 0.0F) && (canScrollUp) && (titleState != PopupState.SHOW))
            {
                applyScroll(getScrollY() + (int)moveDelta);
                newState = ScrollState.DOWN;
            }
            else if ((moveDelta > 0.0F) && (titleState == PopupState.HIDDEN)) {
                if (currentScrollState == ScrollState.UP)
                    newState = ScrollState.UP_END;
                else {
                    newState = ScrollState.UP_CANNOT;
                }
            }
            else if ((moveDelta < 0.0F) && (canScrollUp) && (titleState == PopupState.SHOW)) {
                if (currentScrollState == ScrollState.DOWN)
                    newState = ScrollState.DOWN_END;
                else
                    newState = ScrollState.DOWN_CANNOT;
            }
        }
        else if (moveDelta > 0.0F) {
            newState = ScrollState.UP_CANNOT;
        }
        else if ((moveDelta < 0.0F) && (canScrollUp)) {
            newState = ScrollState.DOWN_CANNOT;
        }
        return newState;
    }

    public final void show()
    {
        if (enabled)
        {
            int scrollTarget = -titleHeight;
            animateScrollTo(scrollTarget);
        }
    }

    @Override
    public final void onOffsetChanged(int value)
    {
        // 1 shows the title, -1 hides it, and other values are ignored.
        if (value == 1)
            show();
        else if (value == -1)
            hide();
    }

    public final void setVisibilityListener(VisibilityListener listener)
    {
        // Reports the current state at once, but nothing while in ANIM. The listener passed here
        // must not be null.
        visibilityListener = listener;

        if (titleState == PopupState.SHOW)
            visibilityListener.onVisibilityChanged(true);
        else if (titleState == PopupState.HIDDEN)
            visibilityListener.onVisibilityChanged(false);
    }

    public final void attach(ListEdgeTouchListener edgeTouchListener, View anchorView)
    {
        this.anchorView = anchorView;

        // Registers this view for drag callbacks. The anchor's height takes effect at the next
        // measure.
        edgeTouchListener.addItem(this);
    }

    public ScrollListViewTitleLayout(Context context)
    {
        super(context);
        scroller = new Scroller(getContext(), INTERPOLATOR);
    }

    public ScrollListViewTitleLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        scroller = new Scroller(getContext(), INTERPOLATOR);
    }

    public ScrollListViewTitleLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        scroller = new Scroller(getContext(), INTERPOLATOR);
    }

    public final void setTitleEnabled(boolean isEnabled)
    {
        // Only sets the state and notifies; the scroll catches up in the next onLayout. enabled is
        // assigned after the callbacks.
        if (isEnabled)
        {
            titleState = PopupState.SHOW;
            if (visibilityListener != null)
                visibilityListener.onVisibilityChanged(true);
        }
        else
        {
            titleState = PopupState.HIDDEN;
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(false);
            }
        }
        enabled = isEnabled;
    }

    public final void hide()
    {
        if (enabled)
            animateScrollTo(0);
    }

    public final void toggle()
    {
        // Does nothing while in ANIM, so a toggle during an animation is ignored.
        if (titleState == PopupState.SHOW)
            hide();
        else if (titleState == PopupState.HIDDEN)
            show();
    }

    public void computeScroll()
    {
        if (scroller.computeScrollOffset())
        {
            int currY = scroller.getCurrY();
            int finalY = scroller.getFinalY();

            // Going through applyScroll updates titleState and notifies the listener on each frame
            // of the animation.
            int clamped = clampScroll(currY);
            applyScroll(clamped);
            if (currY == finalY)
                scroller.abortAnimation();
            postInvalidate();
        }
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        View child = getChildAt(0);
        // The child spans from -titleHeight to the bottom, matching the extra height it was
        // measured with.
        child.layout(0, -titleHeight, r - l, b - t);
        // In ANIM the scroll is left alone, so a layout during a drag or an animation does not
        // make it jump.
        if (titleState == PopupState.SHOW)
        {
            scrollTo(0, -titleHeight);
        }
        else if (titleState == PopupState.HIDDEN)
        {
            scrollTo(0, 0);
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        View firstChild = getChildAt(0);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        // First measured to exactly this view's size. anchorView's height comes from its last
        // layout, so it is 0 before the anchor has been laid out.
        firstChild.measure(childWidthSpec, childHeightSpec);

        if (anchorView != null)
            titleHeight = anchorView.getHeight();
        if (titleHeight > 0)
        {
            int scrollRangeStart = -titleHeight;
            scrollRange[0] = scrollRangeStart;
            int scrollRangeEnd = 0;
            scrollRange[1] = scrollRangeEnd;
            // make the child tall enough to hold the title above the visible area
            height += titleHeight;
            View child = getChildAt(0);
            int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            child.measure(widthSpec, heightSpec);
        }
    }
}
