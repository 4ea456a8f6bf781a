/*
 * Slide-out panel holding a handle view and a content view. They are found by id after inflation
 * and reordered so the content comes before the handle for positions 0 and 2 and after it
 * otherwise. The content starts hidden. dispatchDraw reads the panel state: just before an
 * animation it shifts the children by the content's full size, and while tracking, flying or
 * clicking it shifts them by the current offsets. With a positive ratio, the content fills the
 * panel along its orientation and onMeasure sizes the panel to that fraction of its parent.
 */
package com.dortefen.appcommons.views;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class Panel extends LinearLayout {

	View.OnTouchListener mHandleTouchListener;

	private int mContentId;
	private int mHandleId;
	private View mHandle;
	private View mContent;
	private Drawable mHandleBackground;

	private boolean mAnimating;
	private PanelState mState;
	private boolean mAttachedToFrame;

	/**
	 * 期望大小
	 */
	private int mContentHeight;
	private int mContentWidth;

	private int mOrientation;
	private int mPosition;

	private float mOffsetX;
	private float mOffsetY;

	private float mRatio;

	protected Panel() {
		super(null);
	}

	@Override
	protected void dispatchDraw(final Canvas canvas) {
		if (mState == PanelState.ABOUT_TO_ANIMATE && !mAnimating) {
			// 方向 1 为垂直
			int delta = mOrientation == 1 ? mContentHeight : mContentWidth;
			if (mPosition == 2 || mPosition == 0) {
				delta = -delta;
			}

			if (mOrientation == 1) {
				canvas.translate(0.0f, delta);
			} else {
				canvas.translate(delta, 0.0f);
			}
		}
		if (mState == PanelState.TRACKING || mState == PanelState.FLYING || mState == PanelState.CLICK) {
			canvas.translate(mOffsetX, mOffsetY);
		}

		super.dispatchDraw(canvas);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		ViewParent parent = getParent();
		if (parent != null && parent instanceof FrameLayout) {
			mAttachedToFrame = true;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// If the handle or content child is missing, inflation throws with the expected id name in
		// the message.
		mHandle = findViewById(mHandleId);
		if (mHandle == null) {
			String name = getResources().getResourceEntryName(mHandleId);
			throw new RuntimeException("Your Panel must have a child View whose id attribute is 'R.id." + name + "'");
		}
		mHandle.setClickable(true);
		mHandle.setOnTouchListener(mHandleTouchListener);

		mContent = findViewById(mContentId);
		if (mContent == null) {
			String name = getResources().getResourceEntryName(mContentId);
			throw new RuntimeException("Your Panel must have a child View whose id attribute is 'R.id." + name + "'");
		}

		// Removing and re-adding both children sets their order, which decides where the
		// LinearLayout places them.
		removeView(mHandle);
		removeView(mContent);

		if (mPosition != 0 && mPosition != 2) {
			addView(mHandle);
			addView(mContent);
		} else {
			addView(mContent);
			addView(mHandle);
		}

		if (mHandleBackground != null) {
			mHandle.setBackgroundDrawable(mHandleBackground);
		}

		// A clickable content view takes the taps made on it itself.
		mContent.setClickable(true);

		mContent.setVisibility(GONE);

		if (mRatio > 0) {
			ViewGroup.LayoutParams params = mContent.getLayoutParams();
			if (mOrientation == 1) {
				params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			} else {
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			}
			mContent.setLayoutParams(params);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The content size is saved after each layout for the shift dispatchDraw makes before an
		// animation.
		mContentWidth = mContent.getWidth();
		mContentHeight = mContent.getHeight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// mContent is set in onFinishInflate, which must run before this. With parent height 800
		// and ratio 0.5 the height spec becomes exactly 400; the parent's current size is read,
		// which is 0 before the parent is laid out.
		if (mRatio > 0 && mContent.getVisibility() == VISIBLE) {
			final View parent = (View) getParent();
			if (parent != null) {
				if (mOrientation == 1) {
					heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (parent.getHeight() * mRatio),
							MeasureSpec.EXACTLY);
				} else {
					widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (parent.getWidth() * mRatio),
							MeasureSpec.EXACTLY);
				}
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
