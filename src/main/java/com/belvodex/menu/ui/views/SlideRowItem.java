/*
 * Row that animates its own horizontal scroll with two Scrollers, applying each frame as the
 * difference from the last one through scrollBy. snapToEdge and closeSlide run the primary
 * scroller from 0 over the distance to the target; computeScroll prefers that scroller over the
 * secondary one, and when the primary one ends a settle task is posted. onDraw fades the row out
 * as it scrolls.
 */
package com.belvodex.menu.ui.views;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class SlideRowItem extends RelativeLayout{

    /**
     * Scroller x applied in the previous frame; 0 means none yet, so the next frame starts from
     * the scroller's start x.
     */
    int lastScrollX;
    private Scroller scroller;
    Scroller secondaryScroller;
    SlideItemCallback mCallback;

    private ResetScrollRunnable settleTask;

    protected SlideRowItem() {
        super(null);
        scroller = new Scroller(getContext());
        secondaryScroller = new Scroller(getContext());
    }

    /**
     * Only the primary scroller posts the settle task; a pending post is removed first, so one
     * ending leaves at most one run queued.
     */
    private void scheduleSettle(final Scroller animator) {
        if (animator == scroller) {
            if (settleTask == null) {
                settleTask = new ResetScrollRunnable(this);
            } else {
                removeCallbacks(settleTask);
            }
            postDelayed(settleTask, 0);
        }
    }

    /**
     * Finishes a slide in the direction already taken: negative scrollX goes to -width, otherwise
     * to +width, over 400 ms. E.g. width 300 and scrollX -50 give a distance of -250, ending at
     * -300.
     */
    public final void snapToEdge() {
        final int currScrollX = getScrollX();
        final int width = getMeasuredWidth();
        if (currScrollX < 0) {
            lastScrollX = 0;
            final int toOpenDist = -width - currScrollX;
            scroller.startScroll(0, 0, toOpenDist, 0, 400);
            invalidate();
        } else {
            final int toOpenDist = +width - currScrollX;
            lastScrollX = 0;
            scroller.startScroll(0, 0, toOpenDist, 0, 400);
            invalidate();
        }
    }

    /**
     * Runs back to scrollX 0 over 400 ms from wherever the row is.
     */
    public final void closeSlide() {
        final int toCloseDist = -getScrollX();
        lastScrollX = 0;
        scroller.startScroll(0, 0, toCloseDist, 0, 400);
        invalidate();
    }

    @Override
    public void computeScroll() {
        Scroller animator = scroller;
        if (animator.isFinished()) {
            animator = secondaryScroller;
            if (animator.isFinished()) {
                return;
            }
        }
        animator.computeScrollOffset();
        final int x = animator.getCurrX();
        if (lastScrollX == 0) {
            lastScrollX = animator.getStartX();
        }
        scrollBy(x - lastScrollX, 0);
        lastScrollX = x;
        if (animator.isFinished()) {
            scheduleSettle(animator);
        } else {
            final int finalX = animator.getFinalX();
            if (animator.getCurrX() == finalX) {
                animator.forceFinished(true);
                scheduleSettle(animator);
            } else {
                invalidate();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int measuredWidth = getMeasuredWidth();
        // E.g. width 400 and scrollX -100 give alpha 63, doubled to 126, so the layer draws at 129
        // of 255; at half the width the row is almost fully transparent.
        final int alpha = (Math.abs(getScrollX()) * 0xFF / measuredWidth);
        int scrollAlpha = alpha * 2;
        if (scrollAlpha > 255) {
            scrollAlpha = 255;
        }
        canvas.saveLayerAlpha(0, 0, canvas.getWidth(), canvas.getHeight(), 0xFF - scrollAlpha,
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
        super.onDraw(canvas);
    }

    public static float dragThreshold = 0;

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }

}
