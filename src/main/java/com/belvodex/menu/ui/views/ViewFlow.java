package com.belvodex.menu.ui.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal pager over an adapter: one page fills the view and a swipe moves one page. Only the
 * selected page and two pages each side are kept as children (a three-page flow builds all its
 * pages at once), side by side, and the view scrolls between them; after each switch the children
 * are shifted so the selection keeps its neighbours on each side.
 */
public class ViewFlow extends AdapterView<Adapter> {

    private static final int SIDE_BUFFER = 2;

    /** Swipe speed in px/s above which a release moves to the next page. */
    private static final int SNAP_VELOCITY = 600;

    Adapter adapter;

    /** Adapter position of the selected page. */
    int adapterIndex;

    /** Child index of the selected page. */
    int bufferIndex;

    /** Adapter position of child 0. */
    private int bufferStart;

    /** Reapplies the selection once the first layout has given the view its width. */
    final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new InitialSelectionListener(this);

    private DataSetObserver dataObserver;
    private FlowListener indicator;
    private SelectionListener switchListener;
    private SelectionListener flingListener;

    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private int maxVelocity;
    private float downX;
    private float lastX;
    private boolean dragging;

    /** Child index the running scroll ends on, or -1. */
    private int nextScreen = -1;

    /** Fixed height in px when above 0; otherwise the height comes from the layout. */
    private int viewHeight;

    public ViewFlow(Context context) {
        super(context);
        init(context);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewFlow(Context context, int viewHeight) {
        super(context);
        this.viewHeight = viewHeight;
        init(context);
    }

    /**
     * For subclasses that declare no constructor. Such a flow has no context and cannot be
     * shown.
     */
    protected ViewFlow() {
        super(null);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maxVelocity = configuration.getScaledMaximumFlingVelocity();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    /**
     * Shows the adapter's first page. The flow follows the adapter's data changes.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null && dataObserver != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            dataObserver = new ViewFlowDataObserver(this);
            adapter.registerDataSetObserver(dataObserver);
        }
        removeAllViewsInLayout();
        bufferStart = 0;
        setSelection(0);
    }

    /**
     * Jumps to the page at position, clamped to the adapter's range, and tells the switch
     * listener.
     */
    @Override
    public void setSelection(int position) {
        int count = getViewsCount();
        if (position >= count) {
            position = count - 1;
        }
        if (position < 0) {
            position = 0;
        }
        scroller.forceFinished(true);
        nextScreen = -1;
        adapterIndex = position;
        fillBuffer(true);
        if (getWidth() > 0) {
            scrollTo(bufferIndex * getWidth(), 0);
        }
        notifyIndicator();
        if (adapter != null && count > 0 && switchListener != null) {
            switchListener.onSelected(adapterIndex);
        }
    }

    @Override
    public int getSelectedItemPosition() {
        return adapterIndex;
    }

    @Override
    public View getSelectedView() {
        return bufferIndex < getChildCount() ? getChildAt(bufferIndex) : null;
    }

    /**
     * Number of pages, 0 without an adapter.
     */
    public int getViewsCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    /**
     * Attaches the indicator, which then follows the scroll position in px (page index times
     * the view width).
     */
    public void setFlowIndicator(FlowListener flowIndicator) {
        indicator = flowIndicator;
        indicator.attachFlow(this);
    }

    /**
     * Told the new page's position after every switch, by swipe or by setSelection.
     */
    public void setOnViewSwitchListener(SelectionListener listener) {
        switchListener = listener;
    }

    /**
     * Told the position a quick swipe moves to, before the switch listener.
     */
    public void setFlingListener(SelectionListener listener) {
        flingListener = listener;
    }

    /**
     * Rebuilds the pages from the adapter around adapterIndex, after its data changed.
     */
    void updateUI() {
        int count = getViewsCount();
        if (adapterIndex >= count) {
            adapterIndex = count - 1;
        }
        if (adapterIndex < 0) {
            adapterIndex = 0;
        }
        scroller.forceFinished(true);
        nextScreen = -1;
        fillBuffer(false);
        if (getWidth() > 0) {
            scrollTo(bufferIndex * getWidth(), 0);
        }
        notifyIndicator();
    }

    /**
     * Makes the children the pages adapterIndex-2..adapterIndex+2 that exist. With keep, pages
     * already loaded stay as they are; other old children are handed to the adapter for reuse.
     */
    private void fillBuffer(boolean keep) {
        int count = getViewsCount();
        int start = Math.max(0, adapterIndex - SIDE_BUFFER);
        int end = Math.min(count - 1, adapterIndex + SIDE_BUFFER);
        View[] kept = new View[Math.max(0, end - start + 1)];
        List<View> spare = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            int position = bufferStart + i;
            if (keep && position >= start && position <= end) {
                kept[position - start] = getChildAt(i);
            } else {
                spare.add(getChildAt(i));
            }
        }
        removeAllViewsInLayout();
        for (int position = start; position <= end; position++) {
            View child = kept[position - start];
            if (child == null) {
                child = adapter.getView(position, spare.isEmpty() ? null : spare.remove(0), this);
            }
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
        }
        bufferStart = start;
        bufferIndex = adapterIndex - start;
        if (getWidth() > 0) {
            layoutChildren(getWidth(), getHeight());
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = viewHeight > 0 ? viewHeight : getMeasuredHeight();
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutChildren(right - left, bottom - top);
    }

    /**
     * Child i goes at x = i * width; while no scroll runs, the selected page is shown.
     */
    private void layoutChildren(int width, int height) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getMeasuredWidth() != width || child.getMeasuredHeight() != height) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
            child.layout(i * width, 0, (i + 1) * width, height);
        }
        if (scroller.isFinished() && !dragging) {
            scrollTo(bufferIndex * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = lastX = ev.getX();
            dragging = !scroller.isFinished();
            if (dragging) {
                scroller.forceFinished(true);
                nextScreen = -1;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (Math.abs(ev.getX() - downX) > touchSlop) {
                dragging = true;
                lastX = ev.getX();
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            dragging = false;
            break;
        default:
            break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        float x = ev.getX();
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // A touch that stops a running scroll, here or in onInterceptTouchEvent, snaps on release.
            dragging = dragging || !scroller.isFinished();
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
                nextScreen = -1;
            }
            downX = lastX = x;
            break;
        case MotionEvent.ACTION_MOVE:
            if (!dragging && Math.abs(x - downX) > touchSlop) {
                dragging = true;
            }
            if (dragging) {
                // Dragging stops at the first and last loaded pages.
                int maxX = Math.max(0, (getChildCount() - 1) * getWidth());
                int target = getScrollX() + (int) (lastX - x);
                scrollTo(Math.max(0, Math.min(maxX, target)), 0);
            }
            lastX = x;
            break;
        case MotionEvent.ACTION_UP:
            if (dragging) {
                velocityTracker.computeCurrentVelocity(1000, maxVelocity);
                int velocity = (int) velocityTracker.getXVelocity();
                int target = -1;
                if (velocity > SNAP_VELOCITY && bufferIndex > 0) {
                    target = bufferIndex - 1;
                } else if (velocity < -SNAP_VELOCITY && bufferIndex < getChildCount() - 1) {
                    target = bufferIndex + 1;
                }
                if (target >= 0) {
                    if (flingListener != null) {
                        flingListener.onSelected(bufferStart + target);
                    }
                    snapToScreen(target);
                } else {
                    snapToDestination();
                }
            } else if (adapter != null && getViewsCount() > 0) {
                performItemClick(getSelectedView(), adapterIndex, adapter.getItemId(adapterIndex));
            }
            dragging = false;
            velocityTracker.recycle();
            velocityTracker = null;
            break;
        case MotionEvent.ACTION_CANCEL:
            snapToDestination();
            dragging = false;
            velocityTracker.recycle();
            velocityTracker = null;
            break;
        default:
            break;
        }
        return true;
    }

    /** Moves to the page that covers the middle of the view. */
    private void snapToDestination() {
        int width = getWidth();
        if (width > 0) {
            snapToScreen((getScrollX() + width / 2) / width);
        }
    }

    private void snapToScreen(int screen) {
        screen = Math.max(0, Math.min(getChildCount() - 1, screen));
        nextScreen = screen;
        int delta = screen * getWidth() - getScrollX();
        scroller.startScroll(getScrollX(), 0, delta, 0, Math.min(600, Math.abs(delta) * 2));
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (nextScreen != -1) {
            int screen = nextScreen;
            nextScreen = -1;
            onSwitched(screen);
        }
    }

    /**
     * The scroll ended on child screen: that page becomes the selection, the children are shifted
     * around it and the listeners are told when the page changed.
     */
    private void onSwitched(int screen) {
        int position = bufferStart + screen;
        if (position == adapterIndex) {
            return;
        }
        adapterIndex = position;
        fillBuffer(true);
        scrollTo(bufferIndex * getWidth(), 0);
        if (indicator != null) {
            indicator.onSelected(adapterIndex);
        }
        if (switchListener != null) {
            switchListener.onSelected(adapterIndex);
        }
    }

    @Override
    protected void onScrollChanged(int h, int v, int oldh, int oldv) {
        super.onScrollChanged(h, v, oldh, oldv);
        notifyIndicator();
    }

    private void notifyIndicator() {
        if (indicator != null) {
            indicator.onPageSelected(getScrollX() + bufferStart * getWidth());
        }
    }
}
