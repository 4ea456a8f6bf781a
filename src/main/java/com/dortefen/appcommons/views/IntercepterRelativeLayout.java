/*
 * The repeat-tap window comes from the first attribute of StyleableIds.attrsPadding, and is 400 ms
 * when that attribute is absent or there are no attributes. The time of the last up and whether
 * the current gesture moved are kept between calls.
 */
package com.dortefen.appcommons.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import com.dortefen.android.lib.util.StyleableIds;

/**
 * 动画未结束时吞掉触摸事件，并拦截间隔较短且未移动的再次抬起事件
 */
public class IntercepterRelativeLayout extends RelativeLayout {
	private int mDoubleTapInterval = 400;
	private float mDownY;
	private long mLastTapTime;
	private boolean mMoved;
	
	public IntercepterRelativeLayout(Context context) {
		super(context);
	}

	public IntercepterRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs,
				StyleableIds.attrsPadding);
		mDoubleTapInterval = a.getInteger(0, 400);
		a.recycle();
	}

	public IntercepterRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				StyleableIds.attrsPadding);
		mDoubleTapInterval = a.getInteger(0, 400);
		a.recycle();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
		Animation anim=getAnimation();
		
		// Returning true without calling super swallows every event, down included, while the
		// layout's own animation runs.
		if (anim!=null&&!anim.hasEnded()) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean shouldIntercept = true;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mMoved = false;
			break;
		case MotionEvent.ACTION_UP:
			long nowTap = System.currentTimeMillis();
			// For two ups 300 ms apart with a 400 ms window, the second is intercepted and the
			// child gets a cancel; since the time updates in both branches, a third up after
			// another 300 ms is intercepted too.
			if (nowTap - mLastTapTime < mDoubleTapInterval && !mMoved) {
				mLastTapTime = nowTap;
				return shouldIntercept;
			} else {
				mLastTapTime = nowTap;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Any vertical change counts as movement, however small; horizontal motion is not
			// checked.
			if (!mMoved && Math.abs(mDownY - ev.getY()) > 0) {
				mMoved = true;
			}
			break;
		}
		shouldIntercept = super.onInterceptTouchEvent(ev);
		return shouldIntercept;
	}
}
