/*
 * A row made of an always-shown visible_container and a hidden_container whose height moves
 * between 0 and its child's natural height. onMeasure records that natural height. toggle starts a
 * 100 ms Scroller from the current height to the target, and computeScroll applies each step to
 * the hidden container and to the row's list layout params. setExpanded jumps straight to the
 * final height. Both containers are looked up after inflation, so the inflated layout must contain
 * those ids.
 */
package com.belvodex.menu.ui.views.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.belvodex.menu.R;

public class ExpandableLayout extends LinearLayout {

	private boolean expanded = false;

	private Scroller scroller;
	private int expandedHeight;
	private ViewGroup hiddenContainer;
	private ViewGroup visibleContainer;

	private void applyHeight(final int height) {
		ViewGroup.LayoutParams lp = hiddenContainer.getLayoutParams();
		lp.height = height;
		hiddenContainer.setLayoutParams(lp);

		// The row height becomes the visible part plus the hidden height so the list gives it
		// room. With no params set yet, only the inner container changes.
		AbsListView.LayoutParams currentlp = (AbsListView.LayoutParams) getLayoutParams();
		if (currentlp != null) {
			currentlp.height = visibleContainer.getHeight() + height;
			setLayoutParams(currentlp);
		}
	}

	public final void setExpanded(boolean expanded) {
		// Stopping any animation in flight keeps computeScroll from overwriting the jump.
		if (!scroller.isFinished()) {
			scroller.forceFinished(true);
		}
		if (expanded) {
			this.expanded = true;
			applyHeight(expandedHeight);
		} else {
			this.expanded = false;
			applyHeight(0);
		}
	}

	public final boolean isExpanded() {
		return expanded;
	}

	final void toggle() {
		if (!scroller.isFinished()) {
			scroller.forceFinished(true);
		}

		if (!expanded) {
			expanded = true;
			int height = expandedHeight;

			// The Scroller's y value is used as a height, running from the current hidden height
			// to expandedHeight. For example, 0 to 120 is a delta of +120 over 100 ms.
			scroller.startScroll(0, hiddenContainer.getHeight(), 0, height
					- hiddenContainer.getHeight(), 100);
			// Invalidation leads to computeScroll, which applies the animation one frame at a
			// time.
			postInvalidate();
		} else {
			expanded = false;

			scroller.startScroll(0, hiddenContainer.getHeight(), 0, 0
					- hiddenContainer.getHeight(), 100);
			postInvalidate();
		}
	}

	public ExpandableLayout(final Context context) {
		super(context);
		initScroller();
	}

	public ExpandableLayout(final Context context, final AttributeSet attrs) {

		super(context, attrs);
		initScroller();
	}

	private void initScroller() {
		scroller = new Scroller(getContext(),
				new AccelerateDecelerateInterpolator());
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset returns false once the animation has finished, which ends the
		// invalidate loop.
		if (scroller.computeScrollOffset()) {
			applyHeight(scroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}// end of computeScroll

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		hiddenContainer = (ViewGroup) findViewById(R.id.hidden_container);
		visibleContainer = (ViewGroup) findViewById(R.id.visible_container);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		View child = hiddenContainer.getChildAt(0);
		// The child is measured with a very large AT_MOST height, so its full wanted height is
		// known even while the container is collapsed.
		child.measure(
				widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
						MeasureSpec.AT_MOST));
		expandedHeight = child.getMeasuredHeight();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}
}
