/*
 * Base view group that scrolls its own content sideways under a finger drag and animates scrolls
 * with a Scroller. A touch becomes a drag in shouldInterceptTouch, either on a down while an
 * animation is still running or once the finger moves more than five touch slops sideways.
 * onTouchEvent then moves scrollX by each finger step, clamped to scrollBounds. On release the
 * last move direction goes to the overridable setScrollDirection, and computeScroll reports the
 * end of each animation through onScrollSettled, which subclasses override to track their state.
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

public abstract class ScrollableViewGroup extends ViewGroup {

    /**
     * The interpolator every instance's scroller uses for its animations.
     */
    private static final Interpolator SCROLL_INTERPOLATOR = new EaseOutQuintInterpolatorAlt();

    /**
     * Drives animateScrollTo and fling animations; computeScroll applies its current position, and
     * subclasses read it to tell whether an animation is running.
     */
    protected Scroller scroller;

    private VelocityTracker velocityTracker;
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    /**
     * Sign of the last fling's scroll velocity; computeScroll turns it into a settle direction and
     * clears it, and startDrag clears it too.
     */
    private float flingVelocity = 0;
    /**
     * Velocity tracking, flinging on release and fling-based settle reports happen only while this
     * is true.
     */
    private boolean velocityTrackingEnabled = false;
    /**
     * True from the moment a gesture becomes a drag until an up or cancel; while true, moves
     * scroll the content.
     */
    private boolean dragging = false;
    /**
     * Last finger position in view coordinates; during a drag its x also keeps the sub-pixel
     * remainder not yet scrolled.
     */
    protected float[] lastTouchPosition = {0, 0};
    /**
     * Inclusive min and max for scrollX; unbounded until setMinScroll narrows it.
     */
    private final int[] scrollBounds = {Integer.MIN_VALUE, Integer.MAX_VALUE};
    private boolean touchInProgress = false;
    /**
     * Direction of the last move of at least 1 px: -1 when the finger went left (scrollX grows), 1
     * when it went right, 0 after a new drag starts.
     */
    private int scrollDirection = 0;

    /**
     * When false nothing is intercepted, so no drag can start.
     */
    private boolean swipeEnabled = true;

    public ScrollableViewGroup(final Context context) {
        super(context);
        initScroller();
    }

    public ScrollableViewGroup(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    public ScrollableViewGroup(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initScroller();
    }

    /**
     * Both onInterceptTouchEvent and onTouchEvent use this; it returns whether a drag is active
     * after handling the event. A down during a running animation stops it and drags at once, so
     * the user can catch moving content. A move counts only by its x distance from the down point
     * and must exceed five times the system touch slop, e.g. over 40 px when the slop is 8 px.
     */
    private boolean shouldInterceptTouch(final MotionEvent event) {
        if (!swipeEnabled) {
            return false;
        }
        // Once dragging, moves are claimed at once without measuring the distance again.
        if (event.getAction() == MotionEvent.ACTION_MOVE && dragging) {
            return true;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                recordTouchPosition(event);
                if (!scroller.isFinished()) {
                    startDrag();
                } else {
                    dragging = false;
                }
                touchInProgress = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - lastTouchPosition[0]) > touchSlop * 5) {
                    // The position is taken again here so the first dragged step is measured from
                    // this point, not from the down point, and the content does not jump by the
                    // slop distance.
                    recordTouchPosition(event);
                    startDrag();
                }
                break;
        }
        return dragging;
    }

    /**
     * Called from every constructor; reads the device's touch slop and fling speed limits in
     * pixels.
     */
    private void initScroller() {
        setFocusable(false);
        final ViewConfiguration conf = ViewConfiguration.get(getContext());
        touchSlop = conf.getScaledTouchSlop();
        minFlingVelocity = conf.getScaledMinimumFlingVelocity();
        maxFlingVelocity = conf.getScaledMaximumFlingVelocity();
        scroller = new Scroller(getContext(), SCROLL_INTERPOLATOR);
    }

    private void recordTouchPosition(final MotionEvent event) {
        lastTouchPosition[0] = event.getX();
        lastTouchPosition[1] = event.getY();
    }

    /**
     * Stops any running animation so the finger takes over from wherever the content is.
     */
    private void startDrag() {
        dragging = true;
        flingVelocity = 0;
        scrollDirection = 0;
        scroller.abortAnimation();
    }

    /**
     * E.g. with bounds -200 to 0, -250 becomes -200, 30 becomes 0 and -80 stays.
     */
    private int clampScrollX(int x) {
        if (x < scrollBounds[0]) {
            x = scrollBounds[0];
        } else if (x > scrollBounds[1]) {
            x = scrollBounds[1];
        }
        return x;
    }

    /**
     * Hook run when an animation ends, with 1, -1 or 0; does nothing here.
     */
    protected void onScrollSettled(final int direction) {
    }

    public final void setSwipeEnabled(final boolean enabled) {
        swipeEnabled = enabled;
    }

    public final boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    /**
     * Subclasses override this; onTouchEvent calls it on release with the last move direction so
     * the subclass can animate to an edge.
     */
    protected void setScrollDirection(final int direction) {
        scrollDirection = direction;
    }

    public final void scrollToClamped(final int x) {
        scrollTo(clampScrollX(x), 0);
    }

    /**
     * Called by the framework while drawing; while the scroller runs it moves to the scroller's
     * current x, and the frame where x reaches the final x ends the animation. A fling first
     * reports a settle direction opposite its velocity sign, then the stored scrollDirection is
     * reported. postInvalidate asks for another frame, so the loop goes on until
     * computeScrollOffset returns false.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            final int x = scroller.getCurrX();
            final int finalX = scroller.getFinalX();
            scrollToClamped(clampScrollX(x));
            if (x == finalX) {
                scroller.abortAnimation();
                if (velocityTrackingEnabled) {
                    if (flingVelocity < 0) {
                        onScrollSettled(1);
                    } else if (flingVelocity > 0) {
                        onScrollSettled(-1);
                    }
                    flingVelocity = 0;
                }
                onScrollSettled(scrollDirection);
            }
            postInvalidate();
        }
    }

    /**
     * Animates from the current scrollX to the clamped target over 500 ms; e.g. from 0 to -300
     * with bounds -200 to 0 runs a delta of -200. invalidate starts the computeScroll loop.
     */
    public final void animateScrollTo(final int x) {
        final int delta = clampScrollX(x) - getScrollX();
        scroller.startScroll(getScrollX(), 0, delta, 0, 500);
        invalidate();
    }

    /**
     * Also fixes the upper bound at 0, so content can only scroll to negative x; e.g.
     * setMinScroll(-200) allows -200 to 0.
     */
    public final void setMinScroll(final int value) {
        scrollBounds[0] = value;
        scrollBounds[1] = 0;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        return shouldInterceptTouch(event);
    }

    /**
     * The event that starts a drag is only consumed. Otherwise each event goes to the velocity
     * tracker when tracking is on, an up that never became a drag is treated as a tap, and during
     * a drag moves scroll the content while up or cancel ends the drag.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        boolean result = true;
        final int action = event.getAction();
        if (!dragging && shouldInterceptTouch(event)) {
            result = true;
        } else {
            if (velocityTrackingEnabled) {
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.addMovement(event);
            }
            if (action == MotionEvent.ACTION_UP && !dragging) {
                touchInProgress = false;
                dragging = false;
                result = performClick();
            } else {
                switch (action) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (dragging) {
                            dragging = false;
                            if (velocityTrackingEnabled) {
                                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                                final int velocityX = (int) velocityTracker.getXVelocity();
                                // A release faster than the minimum fling speed flings within
                                // scrollBounds and skips the edge hook below; a slower one frees
                                // the tracker.
                                if (Math.abs(velocityX) > minFlingVelocity) {
                                    scroller.fling(getScrollX(), getScrollY(), -velocityX, 0, scrollBounds[0], scrollBounds[1], 0, 0);
                                    flingVelocity = -velocityX;
                                    invalidate();
                                    break;
                                } else if (velocityTracker != null) {
                                    velocityTracker.recycle();
                                    velocityTracker = null;
                                }
                            }
                            // Passes the last move direction to the overridable hook, which a
                            // subclass uses to finish the gesture at an edge.
                            setScrollDirection(scrollDirection);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (dragging) {
                            final float prevX = lastTouchPosition[0];
                            recordTouchPosition(event);
                            // A positive delta means the finger moved left. The part under 1 px
                            // that is not scrolled is carried to the next move.
                            final float delta = prevX - lastTouchPosition[0];
                            // Moves under 1 px leave the direction as it was.
                            if (delta >= 1.0f) {
                                scrollDirection = -1;
                            } else if (delta <= -1.0f) {
                                scrollDirection = 1;
                            }
                            scrollToClamped((int) delta + getScrollX());
                            // E.g. prevX 100 and a move to 97.6 give delta 2.4: the content
                            // scrolls by 2 px and the stored x becomes 98.0, so a next move to 96
                            // scrolls exactly 2 px.
                            lastTouchPosition[0] += delta - (int) delta;
                        }
                        break;
                }
            }
        }
        return result;
    }

    @Override
    public boolean showContextMenuForChild(View originalView) {
        // Stops ancestors from intercepting the rest of the gesture while a child shows a context
        // menu, so the long press is not turned into a parent's scroll.
        requestDisallowInterceptTouchEvent(true);
        return super.showContextMenuForChild(originalView);
    }

}
