package com.belvodex.menu.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.belvodex.menu.R;

/**
 * 分类栏背景: dragging it sideways moves to the neighbouring dish tab. It follows the finger; let
 * go past a third of its width it reports the next (drag to the left) or the previous tab, then
 * slides back into place. The tabs are the children of dish_list_chooser_tabs. It also draws the
 * highlight behind the selected category or tab, which slides to the child it is moved to.
 */
public class NavigateBGScrollView extends View {

	private IndexListener indexListener;
	private final Scroller scroller;
	private final int touchSlop;
	private float downX;
	private boolean dragging;
	private int index;
	private final Paint highlightPaint = new Paint();
	private final Rect highlight = new Rect();
	private final Scroller highlightScroller;

	public NavigateBGScrollView(Context context) {
		this(context, null);
	}

	public NavigateBGScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context, new DecelerateInterpolator());
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		highlightScroller = new Scroller(context, new DecelerateInterpolator());
		highlightPaint.setColor(Color.argb(0x33, 0xE8, 0x54, 0x2F));
	}

	/**
	 * Slides the highlight under the given child of a layout laid over this view.
	 */
	public final void scrollToChild(View child) {
		int[] mine = new int[2];
		int[] theirs = new int[2];
		getLocationInWindow(mine);
		child.getLocationInWindow(theirs);
		int left = theirs[0] - mine[0];
		int top = theirs[1] - mine[1];
		highlightScroller.forceFinished(true);
		highlightScroller.startScroll(highlight.left, highlight.top, left - highlight.left,
				top - highlight.top, 300);
		highlight.set(highlight.left, highlight.top, highlight.left + child.getWidth(),
				highlight.top + child.getHeight());
		invalidate();
	}

	/**
	 * Marks the tab at index as the current one, so a later drag starts from it, and moves the
	 * highlight under it.
	 */
	public final void selectChild(View child, int index) {
		this.index = index;
		scrollToChild(child);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!highlight.isEmpty()) {
			canvas.drawRect(highlight, highlightPaint);
		}
	}

	public final void setIndexListener(IndexListener listener) {
		this.indexListener = listener;
	}

	/**
	 * True while a drag or the slide back runs, so taps on the categories above can be ignored.
	 */
	public final boolean isScrolling() {
		return dragging || !scroller.isFinished();
	}

	private int getIndexCount() {
		View tabs = getRootView().findViewById(R.id.dish_list_chooser_tabs);
		return tabs instanceof ViewGroup ? ((ViewGroup) tabs).getChildCount() : 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			downX = x;
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(x - downX) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				scrollTo((int) (downX - x), 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging && event.getAction() == MotionEvent.ACTION_UP) {
				settle((int) (downX - x));
			}
			dragging = false;
			scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 300);
			invalidate();
			return true;
		default:
			return true;
		}
	}

	private void settle(int distance) {
		if (Math.abs(distance) < getWidth() / 3) {
			return;
		}
		int next = distance > 0 ? index + 1 : index - 1;
		if (next >= 0 && next < getIndexCount()) {
			index = next;
			if (indexListener != null) {
				indexListener.onIndexChanged(index);
			}
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			invalidate();
		}
		if (highlightScroller.computeScrollOffset()) {
			highlight.offsetTo(highlightScroller.getCurrX(), highlightScroller.getCurrY());
			invalidate();
		}
	}
}
