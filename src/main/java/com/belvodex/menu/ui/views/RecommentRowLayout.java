/*
 * Lets a vertical stack of rows be swiped sideways one row at a time. On a down,
 * onInterceptTouchEvent finds the visible child under the finger and keeps it only if it is a
 * SlideRowItem. A horizontal move past touchSlop then sets dragging, and from that point the
 * layout claims the gesture. onTouchEvent scrolls that row by each move's x delta and, on up or
 * cancel, either calls snapToEdge or closeSlide, depending on the row's scroll and the fling
 * velocity. dragging, slideItem, lastX and one reused VelocityTracker carry the state between the
 * two methods.
 */
package com.belvodex.menu.ui.views;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.LinearLayout;

public class RecommentRowLayout extends LinearLayout
{
    private VelocityTracker velocityTracker;
    private float touchSlop;
    private SlideRowItem slideItem;
    private float flingFactor;
    private int speedFactor;
    private float scale;
    private float lastX;
    private float downX;
    private boolean dragging;

    protected RecommentRowLayout()
    {
        super(null);
    }

    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        switch (ev.getAction())
        {
        case MotionEvent.ACTION_DOWN:
        {
            dragging = false;

            final int itemcount = getChildCount();
            final int y = (int) ev.getY();
            int pos = 0;
            int top = 0;

            // find the visible row under the touch point
            View slide = null;
            // Rows are found by adding the measured heights of non-GONE children from 0. For
            // example, with heights 80 and 100, y=150 is not below 80 but is below 180, so the
            // second child is picked. A touch below the last row leaves slide null, and no row is
            // dragged.
            for (pos = 0; pos < itemcount; pos++)
            {
                final View item = getChildAt(pos);

                if (item.getVisibility() == View.GONE)
                    continue;

                top += item.getMeasuredHeight();

                if (y < top)
                {
                    slide = item;
                    break;
                }
            }
            this.slideItem = slide instanceof SlideRowItem ? (SlideRowItem) slide : null;
            if (velocityTracker == null)
                velocityTracker = VelocityTracker.obtain();
            // The tracker is kept across gestures, so old samples are cleared before the new
            // gesture feeds it.
            velocityTracker.clear();

            if (slideItem != null)
            {
                velocityTracker.addMovement(ev);
                lastX = ev.getX();
                downX = ev.getX();
            }
            break;
        }
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            this.dragging = false;
            this.slideItem = null;
            break;
        case MotionEvent.ACTION_MOVE:
            if (slideItem != null)
            {
                velocityTracker.addMovement(ev);
                // Once the move passes the slop, lastX is reset to this point so the first scroll
                // in onTouchEvent starts here rather than jumping by the whole slop distance.
                if (Math.abs(ev.getX() - downX) > touchSlop)
                {
                    // Stops ancestors, such as an enclosing list, from taking the gesture back
                    // once it is a horizontal drag.
                    requestDisallowInterceptTouchEvent(true);

                    this.dragging = true;
                    this.lastX = ev.getX();
                    this.downX = ev.getX();
                }
            }
            break;
        default:
            break;
        }
        // Returning dragging means that once it turns true, the rest of the gesture is sent to
        // onTouchEvent.
        return dragging;
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        boolean handled;
        if (!dragging)
        {
            handled = false;
        }
        else
        {
            velocityTracker.addMovement(event);
            switch (event.getAction())
            {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (slideItem != null)
                {
                    // Velocities are in pixels per second (units of 1000 ms), capped at
                    // speedFactor*scale. A fling needs more than flingFactor*scale.
                    float maxVelocity = speedFactor * scale;
                    velocityTracker.computeCurrentVelocity(1000, maxVelocity);
                    float minVelocity = flingFactor * scale;
                    float xVelocity = this.velocityTracker.getXVelocity();
                    float yVelocity = this.velocityTracker.getYVelocity();

                    // For example, with a width of 400 the threshold is 120, so a scrollX of 130
                    // snaps open and a scrollX of 100 does not.
                    boolean pastThreshold = Math.abs(this.slideItem.getScrollX()) > 0.3D * this.slideItem.getMeasuredWidth();
                    // a horizontal fling in the direction the row is already scrolled
                    boolean flung = (Math.abs(xVelocity) > minVelocity) && (Math.abs(xVelocity) > Math.abs(yVelocity))
                            && ((xVelocity < 0.0F) == (this.slideItem.getScrollX() > 0));
                    if (flung || pastThreshold)
                    {
                        this.slideItem.snapToEdge();
                        break;
                    }
                    this.slideItem.closeSlide();
                }
                break;
            case MotionEvent.ACTION_MOVE:
            // ACTION_OUTSIDE is handled like a move.
            case MotionEvent.ACTION_OUTSIDE:
                if (slideItem != null)
                {
                    float x = event.getX();
                    // lastX minus x is positive when the finger moves left, which scrolls the row
                    // content left. For example, lastX 200 and x 185 give scrollBy(15).
                    int deltaX = (int) (this.lastX - x);
                    this.lastX = x;
                    this.slideItem.scrollBy(deltaX, 0);
                    this.slideItem.invalidate();
                }
                break;
            default:
                break;
            }
            handled = true;
        }
        // Returns true while dragging; otherwise LinearLayout's own handling decides.
        return handled || super.onTouchEvent(event);
    }
}
