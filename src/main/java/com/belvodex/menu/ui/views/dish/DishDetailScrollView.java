/*
 * A ScrollView that reports crossings of its top edge to one optional listener and records whether
 * a finger is down. DishDetailViewGroup reads that touch flag when deciding whether to take over a
 * vertical drag.
 */
package com.belvodex.menu.ui.views.dish;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class DishDetailScrollView extends ScrollView {

	private DishDetailScrollListener scrollListener;

	public DishDetailScrollView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setScrollListener(
			final DishDetailScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	protected void onScrollChanged(final int l, final int t, final int oldl,
			final int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		if (scrollListener != null) {
			// delt is the signed scroll change; positive means the content moved further down from
			// the top.
			int delt = t - oldt;
			String message = "onHiddenTitleView delt=" + delt + "|" + "t = " + t
					+ "|oldt=" + oldt;
			// 1.avoid duplicate information
			if (delt < 0 && t <= 0) {

				// Shown fires on any upward step that ends at or above zero, e.g. oldt=30, t=0.
				// Hidden fires only on the step that leaves zero, e.g. oldt=0, t=12, so further
				// downward scrolling does not repeat it.
				scrollListener.onTitleShown();
			} else if (delt > 0 && oldt <= 0 && t > 0) {

				scrollListener.onTitleHidden();
			}
		}
	}

	private boolean touching = false;

	public final boolean isTouching() {
		return touching;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Masking removes the pointer-index bits before comparing. The flag only tracks state, and
		// the event is always passed on to ScrollView so scrolling still works.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			break;
		}
		return super.onTouchEvent(ev);
	}

}
