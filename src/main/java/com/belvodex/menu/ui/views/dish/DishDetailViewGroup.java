/*
 * A vertical container with exactly one child that can be dragged up by hiddenHeight pixels to
 * reveal more of that child. It snaps to either fully open or closed. The child is measured and
 * laid out hiddenHeight taller than this view, and clampToRange sets that limit.
 * onInterceptTouchEvent takes the gesture based on drag direction and on the inner
 * DishDetailScrollView's touch state and scroll position. When the superclass reports the end of a
 * scroll, onScrollFinished picks the resting position and mOpen, which onLayout reapplies.
 * setScrollView is expected before move events arrive, because the scroll view is read without a
 * null check.
 */
package com.belvodex.menu.ui.views.dish;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.belvodex.menu.ui.views.ScrollVerticalViewGroup;

public class DishDetailViewGroup extends ScrollVerticalViewGroup {

	private DishDetailScrollView scrollView;
	/**
	 * Whether the last snap went to hiddenHeight; onLayout uses it to restore that position.
	 */
	private boolean mOpen = false;
	private int hiddenHeight;
	private ViewGroup contentView;
	private boolean touchInterceptEnabled = true;

	public DishDetailViewGroup(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		enableTouch();
	}

	public DishDetailViewGroup(Context context) {
		super(context);
		enableTouch();
	}

	public DishDetailViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		enableTouch();
	}

	@Override
	protected final void onScrollFinished(final int direction) {
		String message = "onScrollFinished direction=" + direction + "|mOpen="
				+ mOpen + "|TOP=" + contentView.getTop() + "|getScrollY()="
				+ getScrollY();
		// Opens only for a negative direction whose scroll magnitude exceeds a third of
		// hiddenHeight. For example, hiddenHeight 300 needs |scrollY| above 100; anything else
		// snaps back to 0.
		if (direction < 0 && Math.abs(getScrollY()) > hiddenHeight / 3) {

			mOpen = true;
			animateScrollTo(hiddenHeight);
		} else {

			mOpen = false;
			animateScrollTo(0);
		}
	}

	public final void setScrollView(DishDetailScrollView scrollView) {
		this.scrollView = scrollView;
	}

	public final void setTouchInterceptEnabled(boolean touchInterceptEnabled) {
		this.touchInterceptEnabled = touchInterceptEnabled;
	}

	/**
	 * Sets the height that can be scrolled away and limits scrolling to it.
	 */
	public final void clampToRange(int hiddenHeight) {
		this.hiddenHeight = hiddenHeight;
		// onMeasure and onLayout also read the stored field when sizing and placing the child.
		setScrollRange(0, this.hiddenHeight);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		int num = getChildCount();
		// Exactly one child is required because contentView is cast to ViewGroup and all
		// measuring, layout and touch forwarding target it.
		if (num != 1) {
			throw new IllegalStateException(getClass().getName()
					+ " should have exactly one child");
		}
		this.contentView = (ViewGroup) getChildAt(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:

			// The down position is the reference for the move deltas below; index 0 is compared
			// with y and index 1 with x.
			recordTouch(ev);
			break;

		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - lastTouch[0];
			float dx = ev.getX() - lastTouch[1];

			// Takes over when the drag is more vertical than horizontal, or whenever the inner
			// scroll view is being touched.
			if (touchInterceptEnabled
					&& (Math.abs(dy) > Math.abs(dx) || scrollView.isTouching())) {

				// Matches an upward drag (dy<0) while not fully open, or a downward drag while
				// partly open with the inner scroll view at its top. && binds tighter than ||.
				if (dy < 0.f && getScrollY() < hiddenHeight || dy > 0.f
						&& getScrollY() > 0 && scrollView.getScrollY() <= 0) {

					// With no hidden height there is nothing to reveal, so the gesture stays with
					// the children.
					if (hiddenHeight == 0) {
						return false;
					}
					recordTouch(ev);
					startDrag();
					// Returning true from interception routes the rest of this gesture to this
					// view's onTouchEvent.
					return true;
				}
			}
			break;
		}

		return false;

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		// The child is hiddenHeight taller than this view, e.g. 800 plus 300 gives 1100, so
		// scrolling by hiddenHeight exposes its bottom part.
		contentView.layout(0, 0, r - l, b - t + hiddenHeight);

		int scrollY = getScrollY();
		// Re-snaps only when resting exactly at an end, so a layout pass in the middle of a drag
		// or animation leaves the position alone.
		boolean isAnimate = (scrollY == 0 || scrollY == hiddenHeight);
		if (isAnimate) {
			if (mOpen) {
				animateScrollTo(hiddenHeight);
			} else {
				animateScrollTo(0);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The child is measured first at this view's size and then again taller when hiddenHeight
		// is positive; the second measurement replaces the first.
		contentView.measure(MeasureSpec.makeMeasureSpec(width,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height,
				MeasureSpec.EXACTLY));
		if (hiddenHeight > 0) {
			contentView.measure(MeasureSpec.makeMeasureSpec(width,
					MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height
					+ hiddenHeight, MeasureSpec.EXACTLY));
		}
	}

	protected void onScrollChanged(final int l, final int t, final int oldl,
			final int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		super.onTouchEvent(ev);
		// Events are forwarded to the child so its own views still react while this view handles
		// the drag.
		contentView.dispatchTouchEvent(ev);
		return false;
	}
}
