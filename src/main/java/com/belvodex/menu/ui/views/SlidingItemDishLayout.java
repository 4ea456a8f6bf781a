/*
 * One-child row that slides its content between closed at scrollX 0 and open at scrollX
 * -scrollWidth, using the drag handling of ScrollableViewGroup. While the finger drags, the base
 * class scrolls within -scrollWidth to 0; on release its call to setScrollDirection animates to
 * the edge of the last move direction. When that animation ends, onScrollSettled records open or
 * closed and tells the PageChangeListener with the row's position. A shadow is drawn beside the
 * content's left edge while it is pulled right.
 */
package com.belvodex.menu.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belvodex.menu.R;

public class SlidingItemDishLayout extends ScrollableViewGroup {

    /**
     * Told the position when a settle opens or closes the row; may be null.
     */
    private PageChangeListener callback;
    private int shadowWidth;
    private Drawable shadowDrawable;
    /**
     * Set as soon as an open or close starts and again when it settles; cleared whenever scrollX
     * reaches 0.
     */
    private boolean open = false;
    private int position;
    /**
     * Down point of the current gesture, used to judge whether a move is mostly horizontal.
     */
    private float downX = 0, downY = 0;
    private View contentView;
    private InterceptCallBackRelativeLayout interceptCallback;
    /**
     * Slide distance in pixels; the open position is scrollX = -scrollWidth.
     */
    private int scrollWidth;

    /**
     * Called by the base class when an animation ends. Only 1 and -1 change state and notify; the
     * direction is then reset to 0 through the base method, so the animating override here does
     * not run again.
     */
    @Override
    protected final void onScrollSettled(final int state) {
        if (state == 1) {
            open = true;
            if (callback != null) {
                callback.onPageSelected(position);
            }
        } else if (state == -1) {
            open = false;
            if (callback != null) {
                callback.onPageUnselected(position);
            }
        }
        super.setScrollDirection(0);
    }

    public SlidingItemDishLayout(Context context) {
        super(context);
        setSwipeEnabled(true);
    }

    public SlidingItemDishLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setSwipeEnabled(true);
    }

    public SlidingItemDishLayout(final Context context, final AttributeSet attrs,
                                 final int defStyle) {
        super(context, attrs, defStyle);
        setSwipeEnabled(true);
    }

    public final void setInterceptCallback(InterceptCallBackRelativeLayout callback) {
        interceptCallback = callback;
    }

    public final void setCallback(final PageChangeListener callback, final int position) {
        this.callback = callback;
        this.position = position;
    }

    /**
     * The base class calls this on release with the last move direction: 1 (finger moved right)
     * animates to the open edge, -1 to 0, and 0 leaves the content where it was dropped.
     */
    @Override
    protected final void setScrollDirection(final int value) {
        super.setScrollDirection(value);
        if (value == 1) {
            open = true;
            animateScrollTo(-(scrollWidth));
        } else if (value == -1) {
            open = false;
            animateScrollTo(0);
        }
    }

    public final boolean isOpen() {
        return open;
    }

    /**
     * Records -1 through the base method, skipping this class's override, so the animation below
     * is the only one started; when it ends, onScrollSettled(-1) clears open and reports the
     * unselect.
     */
    public final void close() {
        if (open) {
            super.setScrollDirection(-1);
            animateScrollTo(0);
        }
    }

    /**
     * Jumps closed with no animation and no listener call; open() below is its counterpart.
     */
    public final void reset() {
        open = false;
        scrollTo(0, 0);
    }

    /**
     * Drawn after the children in scrolled coordinates, so bounds from -shadowWidth to 0 put the
     * shadow just left of the content, in the gap a negative scrollX opens.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getScrollX() < 0 && shadowDrawable != null) {
            shadowDrawable.setBounds(-shadowWidth, 0, 0, getHeight());
            shadowDrawable.draw(canvas);
        }
    }

    public final void open() {
        open = true;
        scrollTo(-(scrollWidth), 0);
    }

    /**
     * A resource id of 0 removes the shadow.
     */
    public final void setShadowDrawable(final int resId) {
        if (resId != 0) {
            shadowDrawable = getResources().getDrawable(resId);
        } else {
            shadowDrawable = null;
        }
    }

    /**
     * Keeps the scroll bounds at -scrollWidth to 0 in step with the new width.
     */
    public final void setScrollWidth(int scrollWidth) {
        this.scrollWidth = scrollWidth;
        setMinScroll(-this.scrollWidth);
    }

    /**
     * Fails fast unless exactly one child was inflated, then loads the default shadow and slide
     * width; later calls to setShadowDrawable or setScrollWidth replace them.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() != 1) {
            throw new IllegalStateException(getClass().getName()
                    + " should have exactly one child");
        }
        contentView = getChildAt(0);
        final Resources resources = getResources();
        shadowWidth = resources.getDimensionPixelSize(R.dimen.quick_item_shadow_width);
        shadowDrawable = resources.getDrawable(R.drawable.fq_quick_item_juchi_right);
        scrollWidth = resources.getDimensionPixelSize(R.dimen.quick_item_scroll_width);
    }

    /**
     * While an animation is still running, every event is taken from the children and consumed in
     * onTouchEvent, so a tap cannot reach the content mid-slide.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (scroller.computeScrollOffset()) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * The content always fills this view's bounds. Only a row resting at an edge has its scroll
     * set again from open, so a layout pass mid-animation does not cut the slide short.
     */
    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right,
                            final int bottom) {
        contentView.layout(0, 0, right - left, bottom - top);
        final int scrollX = getScrollX();
        final boolean onEdge = (scrollX == 0 || scrollX == -(scrollWidth));
        if (onEdge) {
            if (open) {
                scrollTo(-(scrollWidth), 0);
            } else {
                scrollTo(0, 0);
            }
        }
    }

    /**
     * The content gets exactly the size offered to this view; the bounds are reset on every
     * measure so the base clamp matches the current scrollWidth.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        final int parentWidth = MeasureSpec.getSize(widthSpec);
        final int parentHeight = MeasureSpec.getSize(heightSpec);
        super.onMeasure(widthSpec, heightSpec);
        final int contentWidthSpec = MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY);
        final int contentHeightSpec = MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.EXACTLY);
        contentView.measure(contentWidthSpec, contentHeightSpec);
        setMinScroll(-(scrollWidth));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (l == 0){
            open = false;
        }
        if (l == -(scrollWidth)) {
            final PageChangeListener listener = callback;
        }
    }

    /**
     * A down inside the first scrollWidth pixels of an open row is declined, so that down and the
     * rest of its gesture go elsewhere.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (scroller.computeScrollOffset()) {
            return true;
        }
        boolean result = true;
        if (e.getX() < scrollWidth && open && (e.getAction() == MotionEvent.ACTION_DOWN)) {
            result = false;
        } else {
            if (!isSwipeEnabled()) {
                result = false;
            } else {
                switch (e.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        downX = e.getX();
                        downY = e.getY();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        final float deltaX = e.getX() - downX;
                        final float deltaY = e.getY() - downY;
                        // A move counts as a swipe when its horizontal distance from the down
                        // point is more than twice the vertical one, e.g. 30 px across and 10 px
                        // down gives 15 > 10; the callback hears of each such move.
                        if (Math.abs(deltaX) / 2 > Math.abs(deltaY)) {
                            if (interceptCallback != null) {
                                interceptCallback.onSwipeStart(this);
                            }
                        }
                    }
                }
                // The drag itself (scrolling, and the slide to an edge on release) is the base
                // class's.
                result = super.onTouchEvent(e);
            }
        }
        return result;
    }

}
