/*
 * A horizontally scrolled LinearLayout whose children are each measured to one column, the width
 * divided by mColumns. Drags move the content with scrollBy and may run up to 150 pixels past
 * either end with growing resistance. On release, an overscroll springs back through mScroller;
 * otherwise a fast enough swipe starts a fling bounded by the content width. computeScroll steps
 * whichever Scroller is running, applies the change since mLastFlingX, and posts SnapRunnable when
 * mScroller stops. mScrollOffset tracks the scroll position, kept within one item width of zero.
 */
package com.belvodex.menu.ui.views;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 支持图片选择器
 * 
 */
public class ImagePicker extends LinearLayout {
    /**
     * 向左偏移.
     */
    int mScrollOffset;
    /**
     * 每一个Item的宽度.
     */
    int mItemWidth;
    /**
     * 惯性滚动.
     */
    private Scroller mScroller;
    /**
     * 备用滚动Scroller.
     */
    Scroller mSecondaryScroller;
     /**
      * 最后惯性Flingx.
      */
    int mLastFlingX;
    /**
     * 按下的位置.
     */
    private float mInitialX;
    /**
     * 最后按下的位置.
     */
    private float mLastX;
    /**
     * 用于速度计算.
     */
    private VelocityTracker mVelocityTracker;
    /**
     * The Minimum Velocity.
     */
    private int mMinimumVelocity;
    /**
     * The Maximum Velocity.
     */
    private int mMaximumVelocity;
    /**
     * The Touch Slop.
     */
    private int mTouchSlop;
    /**
     * 列数.
     */
    private int mColumns;
    /**
     * 自动滑动Runnable.
     */
    private SnapRunnable mScrollRunnable;
    
    /**
     * Zeroes the fling baseline so the next computeScroll starts again from the scroller's start
     * X; always returns 0.
     */
    static int resetLastFlingX(ImagePicker picker) {
        picker.mLastFlingX = 0;
        return 0;
    }
    
    /**
     * 开始自动滚动.
     */
    private void startAutoScroll() {
        // Created on first use; otherwise any pending post is removed first, so at most one stays
        // queued.
        if (mScrollRunnable == null) {
            mScrollRunnable = new SnapRunnable(this);
        } else {
            removeCallbacks(mScrollRunnable);
        }
        postDelayed(mScrollRunnable, 0);
    }
    
    private void onScrollerStopped(Scroller scroller) {
        // Only the end of mScroller starts auto scroll; mSecondaryScroller finishing does not.
        if (scroller == mScroller) {
            startAutoScroll();
        }
    }
    
    /**
     * 停止自动滚动.
     */
    private void stopAutoScroll() {
        if (mScrollRunnable != null) {
            removeCallbacks(mScrollRunnable);
        }
    }
    
    @Override
    public void computeScroll() {
        
        // mScroller takes priority; mSecondaryScroller is stepped only while mScroller is
        // finished.
        Scroller scroller = mScroller;
        if (scroller.isFinished()) {
            scroller = mSecondaryScroller;
            if (scroller.isFinished()) {
                return;
            }
        }
        scroller.computeScrollOffset();// 计算.
        int curX = scroller.getCurrX();
        
        // A zero baseline is replaced by the start X. A fling starts at getScrollX, so its first
        // step applies only the distance moved since that start; a spring-back starts at 0, which
        // the zero baseline already matches.
        if (mLastFlingX == 0) {
            mLastFlingX = scroller.getStartX();
        }
        
        // Only the change since the last frame is applied. Example: spring-back from scrollX -90
        // runs from 0 to 90; curX 30 then 70 scrolls by 30, then by 40.
        int dx = curX - mLastFlingX;// 得到位移.
        scrollBy(dx, 0);
        mLastFlingX = curX;// 记录Xflng.
        
        if (scroller.isFinished()) {
            onScrollerStopped(scroller);
        } else {
            // A scroller that reaches its final X before its duration ends is forced finished, so
            // the stop handling runs now rather than waiting out the time.
            if (scroller.getCurrX() == scroller.getFinalX()) {
                // 强制停止.
                scroller.forceFinished(true);
                onScrollerStopped(scroller);
            } else {
                // invalidate schedules another draw, which calls computeScroll again for the next
                // step.
                invalidate();
            }
        }
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs before any child sees the event, so a move, up or cancel stops a pending auto
        // scroll even when a child consumes it.
        int action = event.getAction();
        switch (action) {
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            stopAutoScroll();
            break;
        case MotionEvent.ACTION_MOVE:
            stopAutoScroll();
            break;
        default:
            break;
        }
        return super.dispatchTouchEvent(event);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // 停止其它滚动.
            float x = ev.getX();
            // A down halts both scrollers where they are, so the finger catches the moving
            // content.
            boolean flag = mScroller.isFinished() && mSecondaryScroller.isFinished();
            if (!flag) {
                mScroller.forceFinished(true);
                mSecondaryScroller.forceFinished(true);
            }
            mInitialX = x;
            mLastX = x;
            stopAutoScroll();
            break;
        case MotionEvent.ACTION_MOVE:
            float x1 = ev.getX();
            float xDiff = Math.abs(x1 - mInitialX);
            int touchSlop = mTouchSlop;
            // Once horizontal travel from the down point exceeds the touch slop, the gesture is
            // taken from the children and later events come to onTouchEvent.
            if ((int) xDiff > touchSlop) {
                return true;
            }
            break;
        default:
            break;
        }
        return false;
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        /*
         * 确定View的宽度.
         */
        int w = getMeasuredWidth() / mColumns;
        mItemWidth = w;
        // 安排所有View的边距测量.
        for (int x = 0; x < getChildCount(); x++) {
            View child = getChildAt(x);
            /*
             * Measure Child
             */
            child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Declining a down that starts on a screen edge means no further events of that gesture
        // arrive here.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }
        if (!isEnabled()) {
            return false;
        }
        // Created when missing and recycled after a release with no spring-back; a release that
        // springs back keeps it for the next gesture.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        boolean flag = false;
        
        switch (event.getAction()) {
        // 按下.
        case MotionEvent.ACTION_DOWN:
            break;
        case MotionEvent.ACTION_MOVE:
            float x = event.getX();
            // deltaX is positive when the finger moves left, toward later children.
            int deltaX = (int) (mLastX - x);
            mLastX = x;
            if (deltaX < 0) {
                // Dragging right before the start moves in full while scrollX > 0, then is damped
                // by (150 + scrollX) / 150 down to a 150-pixel limit. Example: scrollX -75 and
                // deltaX -20 scroll by -10.
                if (getScrollX() > 0) {
                    scrollBy(deltaX, 0);
                } else if (getScrollX() > -150) {
                    scrollBy((150 + getScrollX()) * deltaX / 150, 0);
                }
            } else if (deltaX > 0) {
                int width = getWidth() - getPaddingRight();
                // overflow is how far the content can still move: item widths minus visible width,
                // minus scrollX. Example: 8 items of 100, width 600, no right padding: 200; at
                // scrollX 150 it is 50, so deltaX 80 moves only 50.
                int overflow = mItemWidth * getChildCount() - width;
                overflow = overflow < 0 ? 0 : overflow;
                overflow = overflow - getScrollX();
                if (overflow > 0) {
                    int min = Math.min(overflow, deltaX);
                    scrollBy(min, 0);
                } else if (overflow + 150 > 0) {
                    int deta = Math.min(overflow + 150, deltaX);
                    scrollBy((150 + overflow) * deta / 150, 0);
                }
            }
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            int scrollX = getScrollX();
            // An overscroll at either end springs back over 400 ms; flag records this so no fling
            // starts.
            if (scrollX < 0) {
                mLastFlingX = 0;
                mScroller.startScroll(0, 0, -scrollX, 0, 400);
                invalidate();
                flag = true;
            } else {
                int width = getMeasuredWidth();
                int overWidth = mItemWidth * getChildCount() - width;
                overWidth = overWidth < 0 ? 0 : overWidth;
                if (scrollX > overWidth) {
                    mLastFlingX = 0;
                    mScroller.startScroll(0, 0, overWidth - scrollX, 0, 400);
                    invalidate();
                    flag = true;
                }
            }
            if (!flag) {
                final VelocityTracker velocityTracker = mVelocityTracker;
                // Velocity is in pixels per second, capped at mMaximumVelocity. The fling uses
                // -velocityX, so a leftward swipe raises scrollX, bounded by the content width
                // past the view.
                velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                int velocityX = (int) velocityTracker.getXVelocity();
                if (Math.abs(velocityX) > mMinimumVelocity) {
                    mLastFlingX = 0;
                    mScroller.fling(
                        getScrollX(), getScrollY(),
                        -velocityX, 0,
                        0, mItemWidth * getChildCount() - getWidth(), 0, 0);
                    invalidate();
                } else if (mScroller.isFinished() && mSecondaryScroller.isFinished()) {
                    startAutoScroll();
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
            }
            break;
        default:
            break;
        }
        // Always true, so the rest of the gesture keeps arriving here.
        return true;
    }
    
    @Override
    public void scrollBy(int x, int y) {
        super.scrollBy(x, y);
        // Every scroll step here, from drags and from computeScroll, also updates mScrollOffset,
        // folded back into -mItemWidth..mItemWidth. Example: mItemWidth 100, offset 90, scrollBy
        // 30 gives 120, then 20.
        mScrollOffset += x;
        while (mScrollOffset > mItemWidth) {
            mScrollOffset -= mItemWidth;
        }
        while (mScrollOffset < -mItemWidth) {
            mScrollOffset += mItemWidth;
        }
    }
    
    protected ImagePicker() {
        super(null);
    }
}
