/*
 * Scrolls a row of equally wide children horizontally under drags and flings. Moves that drift
 * past touchSlop from the down point are intercepted. onTouchEvent then scrolls by the finger
 * deltas, kept within 0 to childCount times the first child's width minus the view width. On
 * release it either starts a fling on scroller or posts the RestaurantScrollTask settle runnable.
 * computeScroll drives scroller, or bounceScroller once scroller is done, turning their absolute
 * positions into scrollBy deltas through lastScrollX, and posts the settle when scroller ends.
 * Every scrollBy also updates wrapOffset, and any move, up or cancel that passes through
 * dispatchTouchEvent drops a pending settle.
 */
package com.belvodex.menu.ui.views;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class RestaurantListFilter extends LinearLayout
{
    /**
     * Last scroller position already applied. A value of 0 means unset and is replaced by the
     * scroller's start X on the next frame.
     */
    int lastScrollX;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private float downX;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private Scroller scroller;
    private RestaurantScrollTask settleRunnable;
    public int childWidth;
    public int wrapOffset;
    Scroller bounceScroller;
    private float lastX;

    protected RestaurantListFilter()
    {
        super(null);
        this.scroller = new Scroller(getContext());
        this.bounceScroller = new Scroller(getContext());
    }

    private void postSettle()
    {
        // A single runnable is reused. Removing it before reposting keeps at most one settle
        // queued, and a delay of 0 runs it on a later pass of the message loop.
        if (settleRunnable == null)
            settleRunnable = new RestaurantScrollTask(this);
        else
            removeCallbacks(settleRunnable);
        postDelayed(settleRunnable, 0);
    }

    private void onScrollerFinished(Scroller finishedScroller)
    {
        // Only the main scroller's end schedules a settle; the end of bounceScroller does nothing
        // here.
        if (finishedScroller == this.scroller)
            postSettle();
    }

    void cancelSettle()
    {
        if (settleRunnable != null)
            removeCallbacks(settleRunnable);
    }

    public void computeScroll()
    {
        Scroller activeScroller = this.scroller;
        if (activeScroller.isFinished())
        {
            activeScroller = this.bounceScroller;
            if (activeScroller.isFinished())
                return;
        }
        activeScroller.computeScrollOffset();
        int currX = activeScroller.getCurrX();
        // For example, a fling that starts at scrollX 300 after lastScrollX was reset to 0: the
        // first frame at currX 340 sets the baseline to 300 and calls scrollBy(40).
        if (this.lastScrollX == 0)
        {
            this.lastScrollX = activeScroller.getStartX();
        }
        scrollBy(currX - this.lastScrollX, 0);
        this.lastScrollX = currX;
        if (activeScroller.isFinished())
        {
            onScrollerFinished(activeScroller);
        }
        else if (activeScroller.getCurrX() == activeScroller.getFinalX())
        {
            // Ends the scroller as soon as it reaches its final X, so the finish step runs now
            // instead of after the rest of the duration.
            activeScroller.forceFinished(true);
            onScrollerFinished(activeScroller);
        }
        else
        {
            // Requests another frame so computeScroll keeps being called until the scroller is
            // done.
            invalidate();
        }
    }

    public boolean dispatchTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            this.cancelSettle();
            break;
        case MotionEvent.ACTION_MOVE:
            this.cancelSettle();
            break;
        default:
            break;
        }
        return super.dispatchTouchEvent(event);
    }

    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        boolean intercept = false;
        // A disabled view never intercepts, so its children keep all touches.
        if (!isEnabled())
            return intercept;
        switch (event.getAction())
        {
        default:
            break;
        case MotionEvent.ACTION_DOWN:
        {
            this.lastX = event.getX();
            this.downX = event.getX();
            break;
        }
        case MotionEvent.ACTION_MOVE:
        {
            // Measured from downX rather than lastX, so the slop compares the total drift since
            // the down.
            int distance = (int) Math.abs(event.getX() - this.downX);
            if (distance > this.touchSlop)
                intercept = true;
            break;
        }
        }

        return intercept;
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        boolean handled = false;
        // Skips down events that carry edge flags, and skips everything while disabled. All other
        // events are consumed and return true.
        if (((event.getAction() != MotionEvent.ACTION_DOWN) || (event.getEdgeFlags() == 0)) && isEnabled())
        {
            if (velocityTracker == null)
                velocityTracker = VelocityTracker.obtain();
            velocityTracker.addMovement(event);

            switch (event.getAction())
            {
            case MotionEvent.ACTION_UP:
            {
                VelocityTracker tracker = this.velocityTracker;
                tracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) tracker.getXVelocity();
                if (Math.abs(velocity) > minFlingVelocity)
                {
                    // Reset so computeScroll takes the fling's start X as its baseline.
                    this.lastScrollX = 0;
                    int width = getWidth();
                    int contentWidth = getChildCount() > 0 ? getChildCount() * getChildAt(0).getWidth() : 0;
                    // The velocity is negated because a finger moving right should lower scrollX.
                    // The range assumes every child is as wide as the first: for example, 5
                    // children of 200 in a 600-wide view allow 0 to 400.
                    this.scroller.fling(getScrollX(), getScrollY(), -velocity, 0, 0, contentWidth - width, 0, 0);
                    invalidate();
                }
                else if (this.scroller.isFinished() && this.bounceScroller.isFinished())
                {
                    // A slow release with both scrollers idle settles straight away instead of
                    // flinging.
                    postSettle();
                }
                // The tracker is recycled after every up, and the next event obtains a fresh one.
                velocityTracker.recycle();
                this.velocityTracker = null;
                break;
            }
            case MotionEvent.ACTION_MOVE:
            {
                float x = event.getX();
                int deltaX = (int) (x - this.lastX);
                this.lastX = x;
                if (deltaX < 0)
                {
                    int contentWidth = getChildCount() > 0 ? getChildAt(0).getWidth() * getChildCount() : 0;
                    if (contentWidth < getWidth())
                    {
                        contentWidth = getWidth();
                    }
                    // For example, content 1000, width 600 and scrollX 350 leave 50, so an 80 px
                    // leftward drag scrolls only 50.
                    int remaining = contentWidth - getWidth() - getScrollX();
                    if (remaining > 0)
                    {
                        scrollBy(Math.min(remaining, -deltaX), 0);
                    }
                }
                else if ((deltaX > 0) && (getScrollX() > 0))
                {
                    // Scrolling back never goes below 0: a 40 px move at scrollX 25 scrolls only
                    // 25.
                    scrollBy(-Math.min(deltaX, getScrollX()), 0);
                }
                break;
            }
            default:
                break;
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public void scrollBy(int x, int y)
    {
        super.scrollBy(x, y);
        // The second child's width is the wrap period, or the only child's when there is one.
        this.childWidth = getChildAt(getChildCount() > 1 ? 1 : 0).getWidth();
        this.wrapOffset = wrapOffset + x;
        // Keeps wrapOffset within plus or minus childWidth. For example, with a width of 200, an
        // offset of 190 plus 30 becomes 20, and -250 becomes -50.
        while (this.wrapOffset > this.childWidth)
        {
            this.wrapOffset = wrapOffset - childWidth;
        }
        while (this.wrapOffset < -childWidth)
        {
            this.wrapOffset = wrapOffset + childWidth;
        }
    }
}
