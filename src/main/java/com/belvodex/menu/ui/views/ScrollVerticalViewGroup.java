/*
 * Base for vertical drag containers: it decides when to take a touch gesture, scrolls its own
 * content by the finger's movement within a range set by subclasses, and animates with a Scroller.
 * shouldIntercept serves both onInterceptTouchEvent and onTouchEvent. Once dragging, each move
 * scrolls by the y difference from lastTouch and records a direction, and on up or cancel
 * onScrollFinished receives that direction so the subclass can choose where to rest. Subclasses
 * share touchSlop, dragging, lastTouch and scroller, and call recordTouch, startDrag,
 * setScrollRange and animateScrollTo. Velocity tracking and flings run only when velocityEnabled
 * is true.
 */
package com.belvodex.menu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public abstract class ScrollVerticalViewGroup extends  ViewGroup
{
    private VelocityTracker velocityTracker;
    protected int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    /**
     * Negated y velocity of the last fling, or 0 when there is none. Its sign picks the direction
     * reported when the fling ends.
     */
    private float pendingFling = 0;
    private boolean velocityEnabled = false;
    private static final Interpolator INTERPOLATOR;
    protected Scroller scroller;
    // true while a vertical drag is in progress
    protected boolean dragging = false;
    /**
     * Index 0 holds y and index 1 holds x, as written by recordTouch.
     */
    protected float[] lastTouch = new float[]{0,0};
    /**
     * Every scroll position is clamped to this range, which is unbounded until setScrollRange is
     * called.
     */
    private final int[] scrollRange = new int[] { Integer.MIN_VALUE,
            Integer.MAX_VALUE };

    /**
     * -1 after the finger moved up, 1 after it moved down, and 0 when no move of 1 px or more has
     * happened since startDrag.
     */
    private int scrollDirection = 0;
    /**
     * When false, shouldIntercept never claims a gesture.
     */
    private boolean touchEnabled = true;

    static
    {
        INTERPOLATOR = new ScrollVerticalInterpolator();
    }

    /**
     * A down records the point and, only while an animation is running, starts a drag that
     * aborts it. After that, moves are claimed without further checks.
     */
    private boolean shouldIntercept(MotionEvent ev)
    {
        boolean b = false;

        if (touchEnabled)
        {
            int action = (ev.getAction());
            // Compares the raw action, but the switch below uses the masked one.
            if (action == MotionEvent.ACTION_MOVE && dragging)
            {
                // Already dragging, so just return true
                b = true;
            } else
            {
                switch (ev.getAction() & MotionEvent.ACTION_MASK)
                {
                case MotionEvent.ACTION_DOWN:
                    recordTouch(ev);

                    // A down while an animation runs stops it and takes the gesture, so the
                    // content stays under the finger.
                    if (!dragging && !scroller.isFinished())
                        startDrag();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Compare the touch down Y with the current one
                    float deltaY = ev.getY() - lastTouch[0];
                    // The distance is measured from the last recorded point, which for the first
                    // move is the down.
                    if (Math.abs(deltaY) > touchSlop)
                    {
                        recordTouch(ev);
                        startDrag();
                    }
                    break;
                }

                b = dragging;
            }
        }

        return b;
    }

    private int clampToRange(int pos)
    {
        if (pos < scrollRange[0])
            pos = scrollRange[0];
        else if (pos > scrollRange[1])
            pos = scrollRange[1];
        return pos;
    }

    public ScrollVerticalViewGroup(final Context context)
    {
        super(context);
        init();
    }

    public ScrollVerticalViewGroup(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);

        init();
    }

    public ScrollVerticalViewGroup(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);

        init();
    }

    private void init()
    {
        setFocusable(false);

        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        this.scroller = new Scroller(getContext(), INTERPOLATOR);
    }

    private void scrollToClamped(int scrollPosition) {
        scrollPosition = clampToRange(scrollPosition);
        scrollTo(0, scrollPosition);

    }

    protected final void startDrag()
    {
        // Clears the fling and direction so values from an earlier gesture are not reported.
        dragging = true;
        pendingFling = 0;
        scrollDirection = 0;

        scroller.abortAnimation();
    }

    /**
     * Hook for subclasses, empty here. It receives 1 when the finger moved down, -1 when it moved
     * up, and 0 when there was no move of 1 px or more.
     */
    protected void onScrollFinished(int scrollDirection)
    {

    }

    public final void setScrollRange(int min, int max)
    {
        scrollRange[0] = min;
        scrollRange[1] = max;
    }

    protected final void recordTouch(MotionEvent event)
    {
        lastTouch[0] = event.getY();
        lastTouch[1] = event.getX();
    }

    public final void enableTouch()
    {
        touchEnabled = true;
    }

    public final void animateScrollTo(int pos)
    {
        // For example, with range -300..0 and scrollY -50, a target of -400 becomes -300, giving a
        // delta of -250 over 500 ms.
        pos = clampToRange(pos);

        int delta = pos - getScrollY();
        int duration = 500;
        scroller.startScroll(getScrollX(), getScrollY(), 0, delta, duration);
        invalidate();
    }

    @Override
    public void computeScroll()
    {
        if (scroller.computeScrollOffset()) {
            int current = scroller.getCurrY();
            int finalPos = scroller.getFinalY();

            // Each frame is clamped, so the animation never leaves the range.
            final int newPos = clampToRange(current);

            scrollToClamped(newPos);

            if (current == finalPos) {
                scroller.abortAnimation();
                // Only a fling's end is reported here. A downward finger fling stores a negative
                // pendingFling, which reports 1, the same as a downward drag.
                if (velocityEnabled) {
                    if (pendingFling < 0)
                        onScrollFinished(1);
                    else if (pendingFling > 0)
                        onScrollFinished(-1);
                    pendingFling = 0;
                }
            }

            postInvalidate(); // so that the above code runs continuously
        }
    }

    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        return shouldIntercept(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean handled = false;
        int action = event.getAction();

        // When not dragging, the event first goes through shouldIntercept. If that starts a drag,
        // the event is consumed without scrolling.
        if (!dragging && shouldIntercept(event))
        {
            handled = true;
        }
        else
        {
            if (velocityEnabled) {
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.addMovement(event);
            }

            switch (action)
            {
            case MotionEvent.ACTION_DOWN:
                // Returning true for the down is what makes the later events of the gesture arrive
                // here.
                handled = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging)
                {
                    dragging = false;

                    if (velocityEnabled) {
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        int velocity = (int) velocityTracker.getYVelocity();
                        if (Math.abs(velocity) > minFlingVelocity)
                        {
                            scroller.fling(getScrollY(), getScrollY(), -velocity, 0, scrollRange[0], scrollRange[1], 0, 0);
                            pendingFling = -velocity;
                            invalidate();
                            // After a fling starts, this break leaves onScrollFinished to
                            // computeScroll, which calls it when the fling ends.
                            break;
                        }
                        if (velocityTracker != null) {
                            velocityTracker.recycle();
                            velocityTracker = null;
                        }
                    }
                    // Passes the direction of the last move of 1 px or more.
                    onScrollFinished(scrollDirection);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging)
                {
                    float prevY = lastTouch[0], prevX = lastTouch[1];
                    recordTouch(event);
                    float scrollX = prevX - lastTouch[1];
                    // Previous minus current, so a finger moving up gives a positive scrollY and
                    // raises getScrollY().
                    float scrollY = prevY - lastTouch[0];

                    //
                    // Ensure that this scroll is primarily along the Y axis. If
                    // not, let any children's gesture detectors handle this
                    // gesture.
                    //
                    if (!((Math.abs(scrollX) / Math.abs(scrollY)) > 1.0f))
                    {
                        if (scrollY >= 1.0f)
                        {
                            // For example, prevY 200 and y 190 give scrollY 10, so the direction
                            // is -1.
                            scrollDirection = -1;
                        }
                        else if (scrollY <= -1.0f)
                        {
                            scrollDirection = 1;
                        }

                        // The part of the move not scrolled (under 1 px) is carried in lastTouch
                        // to the next move. A 0/0 ratio is NaN, so it also passes the check above.
                        scrollToClamped((int) scrollY + getScrollY());
                        // For example, a scrollY of 2.6 scrolls 2 px and adds 0.6 to lastTouch[0].
                        lastTouch[0] += scrollY - (int) scrollY;
                    }
                }
                break;
            }
        }
        return handled;
    }

    @Override
    public boolean showContextMenuForChild(View originalView)
    {
        // Keeps ancestors from intercepting touches while a child's context menu is shown.
        requestDisallowInterceptTouchEvent(true);
        return super.showContextMenuForChild(originalView);
    }

}
