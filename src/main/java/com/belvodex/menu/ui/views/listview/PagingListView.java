/*
 * ListView with a pull-down refresh header and a pull-up loading footer. Finger moves resize the
 * header or footer containers by a third of the travel and switch them to READY past a threshold.
 * On release, Scrollers driven by computeScroll animate the height, and when an animation ends
 * READY becomes LOADING and LOADING becomes NORMAL. Callers finish loading with
 * completeHeaderRefresh or completeFooterLoading. Client header and footer views are queued in
 * pending lists and attached around the paging views on the first setAdapter or on resetAdapter.
 * Scroll events reach this view first, so it can record the item count, and are then forwarded to
 * the client's listener.
 */
package com.belvodex.menu.ui.views.listview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.belvodex.menu.StyleableIds;

import java.util.ArrayList;
import java.util.Iterator;

public class PagingListView extends ImageListView implements
        AbsListView.OnScrollListener {
    
    /**
     * 适配器是否设置
     */
    private boolean mAdapterSet;
    
    /**
     * Set when a header animation starts. computeScroll clears it after the single
     * end-of-animation update and state advance.
     */
    private boolean mHeaderScrolling;
    /**
     * 使用scroller实现弹跳头部动画
     */
    private Scroller mHeaderScroller;
    /**
     * 使用scroller实现弹跳脚部动画
     */
    private Scroller mFooterScroller;
    /**
     * 头部是否启用
     */
    private boolean mHeaderEnabled = true;
    /**
     * 脚部是否启用
     */
    private boolean mFooterEnabled = true;

    /**
     * 以下视图在没有设置adapter之前没法被添加到view中;
     * 在没有被添加到view中之前它们也没法被赋值
     * 所以需要列表来暂存这些视图，等待被添加
     */
    // Written in full: the inherited ListView.FixedViewInfo would otherwise hide this package's class.
    private ArrayList<com.belvodex.menu.ui.views.listview.FixedViewInfo> mLeadingHeaders = new ArrayList<com.belvodex.menu.ui.views.listview.FixedViewInfo>();
    
    /**
     * addHeaderView queues here, so these views are attached after the paging header, while
     * addLeadingHeader's views go before it.
     */
    private ArrayList<com.belvodex.menu.ui.views.listview.FixedViewInfo> mTrailingHeaders = new ArrayList<com.belvodex.menu.ui.views.listview.FixedViewInfo>();
    
    /**
     * Attached before the paging footer. addFooterView queues into mTrailingFooters, not into this
     * list.
     */
    private ArrayList<com.belvodex.menu.ui.views.listview.FixedViewInfo> mLeadingFooters = new ArrayList<com.belvodex.menu.ui.views.listview.FixedViewInfo>();
    
    private ArrayList<com.belvodex.menu.ui.views.listview.FixedViewInfo> mTrailingFooters = new ArrayList<com.belvodex.menu.ui.views.listview.FixedViewInfo>();
    
    /** 
     * Header view.
     */
    PagingListHeaderView mHeaderView;

    /** 
     * Footer view.
     */
    PagingListFooterView mFooterView;
    
    /** 
     * Scrolling event remaining.
     */
    private boolean mFooterScrolling;

    
    /**
     * 上一次点击的位置
     */
    private float mLastTouchY = -1f;
    
    /**
     * 底部被隐藏
     */
    private boolean mFooterHidden = false;
    /**
     * 头部被隐藏
     */
    private boolean mHeaderHidden = false;
    
    /** 刷新视图需要用到的*/
    private Runnable mFooterResetTask = new FooterResetTask(this);
    
    private Runnable mHeaderResetTask = new HeaderResetTask(this);
    
    /**
     * Minimum finger travel in pixels before a move pulls the header or footer.
     */
    private int mTouchSlop;
    /**
     * 列表项总数
     */
    private int mTotalItemCount;
    
    /**
     * 是否按最大高度测量
     */
    private boolean mMeasureFullHeight;
    
    public PagingListView(Context context) {
        super(context);
        initView(context, null);
    }

    public PagingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public PagingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }
    
    /**
	 * 初始化视图
	 * @param context
	 * @param attrs
	 */
    private void initView(Context context, AttributeSet attrs) {
        ViewConfiguration cfg = ViewConfiguration.get(getContext());
        mTouchSlop = cfg.getScaledTouchSlop();

        // Created before the attributes are read, because setFooterEnabled, setHeaderEnabled,
        // setHeaderView and setFooterView below all use them.
        mHeaderView = new PagingListHeaderView(getContext());
        mFooterView = new PagingListFooterView(getContext());

        // Load attributes.
        if (context != null && attrs != null) {
            TypedArray attributes = context.getTheme().obtainStyledAttributes(
                    attrs, StyleableIds.attrsBorder, 0, 0);

            try {
                // Attribute indices are 0 footer enabled, 1 header enabled, 2 header layout and 3
                // footer layout. Layout resource 0 means none was given.
                setFooterEnabled(attributes.getBoolean(0, true));
                setHeaderEnabled(attributes.getBoolean(1, true));

                LayoutInflater inflater = LayoutInflater.from(context);
                int headerId = attributes.getResourceId(2, 0);
                if (headerId != 0) {
                    setHeaderView(inflater.inflate(headerId, null));
                }

                int footerId = attributes.getResourceId(3, 0);
                if (footerId != 0) {
                    setFooterView(inflater.inflate(footerId, null));
                }
            } finally {
                // Recycled in finally, so the TypedArray is released even if inflating a layout
                // throws.
                attributes.recycle();
            }
        }

        // Calls super because this class's setOnScrollListener only stores the client's listener,
        // which onScroll and onScrollStateChanged then forward to.
        super.setOnScrollListener(this);

        mHeaderScroller = new Scroller(context);
        mFooterScroller = new Scroller(context);
    }
    
	/**
	 * 启用头部
	 * @param enabled
	 */
	public final void setHeaderEnabled(boolean enabled) {
        // Once hideHeader has run, this does nothing, and nothing in this class clears
        // mHeaderHidden.
        if (mHeaderHidden)
            return;

        if (mHeaderEnabled != enabled) {
            mHeaderEnabled = enabled;
            // An unchanged value is a no-op. Otherwise the header moves to DISABLED or NORMAL,
            // even if it was LOADING.
            mHeaderView.setState(mHeaderEnabled ? PagingState.NORMAL : PagingState.DISABLED);
        }
    }

    /**
     * 启用底部
     * @param enabled
     */
    public final void setFooterEnabled(boolean enabled) {
        if (mFooterHidden)
            return;

        if (mFooterEnabled != enabled) {
            mFooterEnabled = enabled;
            mFooterView.setState(mFooterEnabled ? PagingState.NORMAL : PagingState.DISABLED);
        }
    }
    
    
    /**
     * 设置头部监听
     * @param listener
     */
    public final void setHeaderStateListener(PagingStateListener listener) {
        // If a header content view is already set, the listener receives the current state
        // immediately.
        mHeaderView.setStateListener(listener);
    }
    
    /**
     * 设置脚部监听
     * @param listener
     */
    public final void setFooterStateListener(PagingStateListener listener) {
        mFooterView.setStateListener(listener);
    }
    
    /**
     * 设置头部视图
     * @param headerView
     */
    public final void setHeaderView(View headerView) {
        mHeaderView.setContentView(headerView);
    }
    /**
     * 设置脚部视图
     */
    public final void setFooterView(View footerView) {
        mFooterView.setContentView(footerView);
    }
    
    /**
     * 头部下拉执行的操作
     * @param y
     * @param finger
     */
    private void onHeaderPulled(int y, boolean finger) {
        // Always resizes. The state logic below runs only for finger drags, so animation frames
        // change height but not state.
        mHeaderView.setContainerHeight(y);
        if (mHeaderEnabled) {
            // A LOADING header keeps its state while being dragged.
            if (mHeaderView.getState() != PagingState.LOADING) {
                if (finger) {
                    if (y >= mHeaderView.getTriggerHeight()) {
                        mHeaderView.setState(PagingState.READY);
                    } else {
                        mHeaderView.setState(PagingState.NORMAL);
                    }
                }
            }
        }

        // Keeps the list pinned at the top row while the header grows, so the header stays in
        // view.
        setSelection(0);
    }
    
    /**
     * 底部下拉执行的操作
     * @param y
     * @param finger
     */
    private void onFooterPulled(int y, boolean finger) {
        mFooterView.setContainerHeight(y);
        if (mFooterEnabled) {
            if (mFooterView.getState() != PagingState.LOADING) {
                if (finger) {
                    // The threshold is the footer view's own getFooterHeight, not this class's
                    // method of the same name.
                    if (y >= mFooterView.getFooterHeight()) {
                        mFooterView.setState(PagingState.READY);
                    } else {
                        mFooterView.setState(PagingState.NORMAL);
                    }
                }
            }
        }

        // Keeps the last row, the paging footer, in view. mTotalItemCount comes from the last
        // onScroll.
        setSelection(mTotalItemCount - 1);
    }
    

    /**
     * 推进刷新状态：就绪→加载中，加载中→正常
     */
    private static void advanceRefreshState(PagingListStateView header) {
        // Called only when an animation ends. NORMAL and the other states stay as they are, so
        // collapsing a NORMAL header leaves it NORMAL.
        PagingState state = header.getState();
        switch (state) {
        case READY:
            header.setState(PagingState.LOADING);
            break;
        case LOADING:
            header.setState(PagingState.NORMAL);
            break;
        default:
            break;
        }
    }


    @Override
    public void computeScroll() {
        boolean waitMore = false;
        // Advances both Scrollers to the current time before their positions are read.
        mHeaderScroller.computeScrollOffset();
        mFooterScroller.computeScrollOffset();

        // Ends the animation as soon as the target is reached instead of waiting for its full
        // duration, so the end handling below runs on that frame.
        if (mHeaderScroller.getCurrY() == mHeaderScroller.getFinalY()) {
            mHeaderScroller.forceFinished(true);
        }

        if (mFooterScroller.getCurrY() == mFooterScroller.getFinalY()) {
            mFooterScroller.forceFinished(true);
        }

        if (!mHeaderScroller.isFinished()) {
            onHeaderPulled(mHeaderScroller.getCurrY(), false);
            waitMore = true;
        } else if (mHeaderScrolling) {
            onHeaderPulled(mHeaderScroller.getCurrY(), false);
            mHeaderScrolling = false;

            advanceRefreshState(mHeaderView);
            waitMore = true;
        }

        if (!mFooterScroller.isFinished()) {
            onFooterPulled(mFooterScroller.getCurrY(), false);
            waitMore = true;
        } else if (mFooterScrolling) {
            onFooterPulled(mFooterScroller.getCurrY(), false);
            mFooterScrolling = false;

            advanceRefreshState(mFooterView);
            waitMore = true;
        }

        // Invalidating causes another draw and another computeScroll, which keeps the animation
        // running. One extra pass after the end finds nothing left to do.
        if (waitMore)
            invalidate();
    }

    private void startHeaderScroll(int from, int to) {
        // Scroller.startScroll takes a delta here, so the end position is from + to. For example,
        // startHeaderScroll(60, -20) ends at 40.
        mHeaderScroller.startScroll(0, from, 0, to);
        mHeaderScrolling = true;
        invalidate();
    }

    private void startFooterScroll(int from, int to) {
        mFooterScroller.startScroll(0, from, 0, to);
        mFooterScrolling = true;
        invalidate();
    }

    /**
     * Takes effect on the next measure pass, as seen in onMeasure.
     */
    public final void setMeasureFullHeight(boolean measureFullHeight) {
        mMeasureFullHeight = measureFullHeight;
        requestLayout();
        invalidate();
    }
    
    /**
     * 完成头部加载
     */
    public final void completeHeaderRefresh() {
        // Stops a running animation so the collapse starts from the current height. Only a LOADING
        // header collapses to 0, and the end of that animation moves LOADING to NORMAL.
        if (!mHeaderScroller.isFinished()) {
            mHeaderScroller.forceFinished(true);
        }

        if (mHeaderView.getState() == PagingState.LOADING) {
            int headerHeight = mHeaderView.getContainerHeight();
            startHeaderScroll(headerHeight, -headerHeight);
        }
    }
    
    /**
     * 恢复底部
     */
    public final void restoreFooter() {
        // Acts only when the footer is marked hidden, setting the flags directly to get past
        // setFooterEnabled's hidden guard.
        if (mFooterHidden) {
            mFooterHidden = false;
            mFooterEnabled = true;
            mFooterView.setState(PagingState.NORMAL);
        }
    }
    
    public final void hideHeader() {
        // Disables the header and hides it (HIDDEN makes the container GONE). After this,
        // setHeaderEnabled has no effect.
        if (!mHeaderHidden) {
            mHeaderHidden = true;
            mHeaderEnabled = false;
            mHeaderView.setState(PagingState.HIDDEN);
        }
    }
    /**
     * 完成底部加载
     */
    public final void completeFooterLoading() {
        // Collapses at once without animation, then sets NORMAL. A footer in any other state is
        // left alone.
        if (mFooterView.getState() == PagingState.LOADING) {
            onFooterPulled(0, false);
            mFooterView.setState(PagingState.NORMAL);
        }
    }
    
    /**
     * 底部显示错误状态，稍后恢复正常
     */
    public final void showFooterError() {
        mFooterView.setState(PagingState.ERROR);
        // After 2000 ms FooterResetTask sets NORMAL. Each call posts another run.
        mFooterView.postDelayed(mFooterResetTask, 2000);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With full height on, the list is measured AT_MOST a very large size, so it sizes to its
        // rows rather than to the parent's limit.
        heightMeasureSpec = mMeasureFullHeight ? MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST)
                : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {

        super.onLayout(changed, left, top, right, bottom);
    }

    public final int getHeaderHeight() {
        // The laid-out height of the paging header, 0 before the first layout.
        return mHeaderView.getHeight();
    }

    /**
     * Laid-out height of the paging footer view, 0 before the first layout.
     */
    public final int getFooterHeight() {

        return mFooterView.getHeight();
    }

    /**
     * 重新添加头部、底部视图并设置适配器
     */
    public final void resetAdapter(ListAdapter adapter) {
        // Removing the paging views and the adapter first keeps re-adding from duplicating them.
        // Headers must be re-added before setAdapter, and footers are added after it.
        super.removeHeaderView(mHeaderView);
        super.removeFooterView(mFooterView);
        super.setAdapter(null);

        for (com.belvodex.menu.ui.views.listview.FixedViewInfo info : mLeadingHeaders) {
            super.addHeaderView(info.view, info.data, info.isSelectable);
        }

        // The paging header is selectable, while the paging footer below is added as not
        // selectable.
        super.addHeaderView(mHeaderView, null, true);

        for (com.belvodex.menu.ui.views.listview.FixedViewInfo info : mTrailingHeaders) {
            super.addHeaderView(info.view, info.data, info.isSelectable);
        }

        super.setAdapter(adapter);

        for (com.belvodex.menu.ui.views.listview.FixedViewInfo info : mLeadingFooters) {
            super.addFooterView(info.view, info.data, info.isSelectable);
        }

        super.addFooterView(mFooterView, null, false);

        for (com.belvodex.menu.ui.views.listview.FixedViewInfo info : mTrailingFooters) {
            super.addFooterView(info.view, info.data, info.isSelectable);
        }

        // Emptied after attaching, so each queued view is added once. Views queued after this wait
        // for the next resetAdapter.
        mLeadingHeaders.clear();
        mLeadingFooters.clear();
        mTrailingHeaders.clear();
        mTrailingFooters.clear();
    }
    
    /**
     * 添加头部
     */
    @Override
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        // Only queues the view. It reaches the list on the first setAdapter or on a later
        // resetAdapter, not right away.
        addPendingHeader(v, data, isSelectable, false);
    }

    @Override
    public void addHeaderView(View v) {
        addHeaderView(v, null, true);
    }

    /**
     * 添加Footer视图
     */
    @Override
    public void addFooterView(View v, Object data, boolean isSelectable) {
        // Every footer added this way is queued after the paging footer.
        com.belvodex.menu.ui.views.listview.FixedViewInfo info = new com.belvodex.menu.ui.views.listview.FixedViewInfo(this, v, data, isSelectable);
        mTrailingFooters.add(info);
    }

    @Override
    public void addFooterView(View v) {
        addFooterView(v, null, true);
    }
    
    /**
     * 监听用户的滚动
     */
    private OnScrollListener mOnScrollListener;
    
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stores the client listener only. The list's real listener stays this view, set in
        // initView.
        mOnScrollListener = l;
    }
    
	/**
	 * 添加前置头部视图
	 * @param v
	 */
    public final void addLeadingHeader(View v) {
        /** Add pending leading header */
        addPendingHeader(v, null, true, true);
    }


    /**
     * 添加未决的头
     */
    private void addPendingHeader(View v, Object data,
            boolean isSelectable, boolean addLeading) {
        com.belvodex.menu.ui.views.listview.FixedViewInfo info = new com.belvodex.menu.ui.views.listview.FixedViewInfo(this, v, data, isSelectable);
        // Leading headers are placed before the paging header, trailing ones after it.
        if (addLeading) mLeadingHeaders.add(info);
        else mTrailingHeaders.add(info);
    }

    /**
     * 从暂存列表中移除该视图
     */
    private static void removePendingView(ArrayList<com.belvodex.menu.ui.views.listview.FixedViewInfo> infos, View v) {
        // Compares by identity and removes every matching entry, so a view queued twice is fully
        // removed.
        for (Iterator<com.belvodex.menu.ui.views.listview.FixedViewInfo> it = infos.iterator(); it.hasNext();) {
            if (it.next().view == v) {
                it.remove();
            }
        }
    }
    
    /**
     * 移除头部视图
     */
    @Override
    public boolean removeHeaderView(View v) {
        // Also dropping the view from the queues stops a later setAdapter or resetAdapter from
        // attaching a view that was already removed.
        removePendingView(mLeadingHeaders, v);
        removePendingView(mTrailingHeaders, v);
        return super.removeHeaderView(v);
    }
    
    @Override
    public boolean removeFooterView(View v) {
        removePendingView(mLeadingFooters, v);
        removePendingView(mTrailingFooters, v);
        return super.removeFooterView(v);
    }
    
    /**
     * 没有设置adapter之前，头部视图不能被添加，所以不进行添加
     * 添加头部与底部视图与adapter
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // 使用该变量防止多次调用的问题
        if (!mAdapterSet) {
            // The queues are attached only on the first call. Later calls just swap the adapter,
            // and views queued after that stay queued until resetAdapter.
            mAdapterSet = true;
            
            // Add pending leading headers.
            for (com.belvodex.menu.ui.views.listview.FixedViewInfo info : mLeadingHeaders) {
                super.addHeaderView(info.view, info.data, info.isSelectable);
            }

            // Add pending leading footers.
            for (com.belvodex.menu.ui.views.listview.FixedViewInfo info : mLeadingFooters) {
                super.addFooterView(info.view, info.data, info.isSelectable);
            }

            // Add headview.
            super.addHeaderView(mHeaderView, null, true);

            // Add footview.
            super.addFooterView(mFooterView, null, false);

            // Add pending trailing headers.
            for (com.belvodex.menu.ui.views.listview.FixedViewInfo info : mTrailingHeaders) {
                super.addHeaderView(info.view, info.data, info.isSelectable);
            }

            // Add pending trailing footers.
            for (com.belvodex.menu.ui.views.listview.FixedViewInfo info : mTrailingFooters) {
                super.addFooterView(info.view, info.data, info.isSelectable);
            }

            // Cleared so a view cannot be attached a second time by resetAdapter.
            mLeadingHeaders.clear();
            mLeadingFooters.clear();
            mTrailingHeaders.clear();
            mTrailingFooters.clear();
        }

        // Runs on every call, after the header and footer views, so the first attach happens with
        // them already in place.
        super.setAdapter(adapter);
    }


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mOnScrollListener != null)
            mOnScrollListener.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

		// Recorded before forwarding. onTouchEvent and onFooterPulled use it to find the last row.
		mTotalItemCount = totalItemCount;
        if (mOnScrollListener != null)
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
		
	}
	
	 /**
     * 滚动listView
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // After a release mLastTouchY is -1, so a gesture whose DOWN was not seen starts measuring
        // from its first event.
        if (mLastTouchY == -1f)
            mLastTouchY = event.getRawY();

        switch (event.getActionMasked()) {

        case MotionEvent.ACTION_DOWN:
            mLastTouchY = event.getRawY();
            break;

        case MotionEvent.ACTION_MOVE:

            // mLastTouchY is not updated during MOVE, so ty is the total travel since DOWN. A
            // 150px drag gives a height of 50, not a running sum.
            float ty = event.getRawY() - mLastTouchY;

            // 当滑动一定距离时触发
            if (Math.abs(ty) > mTouchSlop) {
            	
               // Pulls the header only at the top and only when moving down or when the header is
               // already open, so pushing up can also shrink it. The footer branch mirrors this at
               // the last row.
               if (getFirstVisiblePosition() == 0
                        && (mHeaderView.getContainerHeight() > 0 || ty > 0)
                        && mHeaderEnabled) {
                    // A negative ty from pushing back up gives a negative height, which
                    // setContainerHeight clamps to 0.
                    onHeaderPulled((int) (ty / 3), true);
                } else if (getLastVisiblePosition() == mTotalItemCount - 1
                        && (mFooterView.getContainerHeight() > 0 || ty < 0)
                        && mFooterEnabled) {
                    onFooterPulled((int) (-ty / 3), true);
                }

            }

            break;

        // Every action other than DOWN and MOVE, including UP and CANCEL, runs this release logic.
        default:
            // 是否需要自动加载
            if (mHeaderEnabled && mHeaderView.getState() == PagingState.READY) {
                // A READY header settles at its natural height rather than collapsing. From 90 to
                // 60 this is startHeaderScroll(90, -30), and at the end READY becomes LOADING.
                int from = mHeaderView.getContainerHeight();
                int to = mHeaderView.mMeasuredHeaderHeight;
                startHeaderScroll(from, to - from);
            } else if (mFooterEnabled && mFooterView.getState() == PagingState.READY) {
                int from = mFooterView.getContainerHeight();
                // A READY footer collapses to 0, and when the animation ends computeScroll moves
                // it to LOADING.
                startFooterScroll(from, -from);
            } else {
                int headerHeight = mHeaderView.getContainerHeight();
                int footerHeight = mFooterView.getContainerHeight();

                // A LOADING header keeps its height until completeHeaderRefresh collapses it.
                if (headerHeight > 0 && mHeaderView.getState() != PagingState.LOADING) {
                    startHeaderScroll(headerHeight, -headerHeight);
                    invalidate();
                }

                if (footerHeight > 0) {
                    if (mFooterView.getState() == PagingState.LOADING) {
                        onFooterPulled(0, false); // collapse without the scroll end's LOADING -> NORMAL
                    } else {
                        startFooterScroll(footerHeight, -footerHeight);
                    }
                    invalidate();
                }
            }
            
            // Reset so the next gesture seeds its start point afresh.
            mLastTouchY = -1f;
            
            break;
        }

        // Always passes the event to the list, so normal scrolling and clicks still work while
        // pulling.
        return super.onTouchEvent(event);
    }
}
