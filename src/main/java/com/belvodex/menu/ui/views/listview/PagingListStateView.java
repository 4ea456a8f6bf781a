/*
 * FrameLayout base for the paging header and footer. The subclass's initContainer, called from
 * this constructor, creates a LinearLayout container, and setContentView puts one content view
 * inside it. The view tracks a PagingState and reports each change, together with the content
 * view, to a listener. HIDDEN sets the container to GONE. The requested height, clamped to zero or
 * more, is stored apart from the natural height measured in onMeasure.
 */
package com.belvodex.menu.ui.views.listview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 分页listview 状态条目
 */
public abstract class PagingListStateView extends FrameLayout {

	/**
	 * 条目容器
	 */
    protected LinearLayout mHeaderContainer;
    /**
     * 条目根视图
     */
    protected View mContentView;
    
    /**
     * Requested visible height of the container, never negative.
     */
    protected int mHeaderHeight;
    /**
     * Natural height of the container from the last onMeasure, independent of mHeaderHeight.
     */
    protected int mMeasuredHeaderHeight;
    
    
    protected PagingState mState = PagingState.NORMAL;
    
    /**
     * 状态监听器
     */
    protected PagingStateListener mStateListener;
    
    public PagingListStateView(Context context) {
        super(context);

        // Runs while this constructor is still executing, before any subclass field initializers
        // have run.
        initContainer();
    }

    /**
     * 初始化条目容器
     */
    abstract void initContainer();

    
    /**
	 * 设置内容视图及大小
	 * @param view
	 */
	final void setContentView(View view) {
        mContentView = view;

        if (mHeaderContainer == null) {
            throw new RuntimeException("Container hasn't been initialized");
        }

        // Replaces any earlier content view, so the container always holds at most one child.
        mHeaderContainer.removeAllViews();
        mHeaderContainer.addView(mContentView,
                new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
    }
	
	/**
	 * 监听状态变化
	 */
	final void setStateListener(PagingStateListener listener) {
        mStateListener = listener;
        // Reports the current state at once, so a new listener can set up the content view without
        // waiting for a change.
        if (mStateListener != null && mContentView != null) {
            mStateListener.onStateChanged(mState, mContentView);
        }
    }
	

	/**
	 * 设置状态
	 * @param newState
	 */
	final void setState(PagingState newState) {
        // Setting the same state again fires no callback.
        if (mState == newState)
            return;

        mState = newState;
        if (mState == PagingState.HIDDEN) {
            mHeaderContainer.setVisibility(GONE);
        } else {
            mHeaderContainer.setVisibility(VISIBLE);
        }

        if (mStateListener != null) {
            mStateListener.onStateChanged(mState, mContentView);
        }
    }

    /**
	 * 设置容器高度
	 * @param height
	 */
	 void setContainerHeight(int height) {
        // Clamps negative pulls, so a finger moving back up past the start gives height 0 rather
        // than, say, -15.
        if (height < 0)
            height = 0;

        mHeaderHeight = height;
    }
	 
	/**
	 * 获得容器高度
	 */
	final int getContainerHeight() {
        return mHeaderHeight;
    }
	
	/**
	 * 获得状态
	 */
	final PagingState getState() {
        return mState;
    }

	
	/**
	 * 测量大小
	 */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredHeight = 0;
        if (mHeaderContainer != null) {
            // Integer.MAX_VALUE >> 2 fits in MeasureSpec's 30-bit size field. AT_MOST lets the
            // container report its natural height even while its layout height is 0.
            int specHeight = MeasureSpec.makeMeasureSpec(
                    Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            mHeaderContainer.measure(widthMeasureSpec, specHeight);
            measuredHeight = mHeaderContainer.getMeasuredHeight();
        }

        mMeasuredHeaderHeight = measuredHeight;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
}
