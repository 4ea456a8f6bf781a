package com.belvodex.menu.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * 分类列表选中背景: a bar drawn behind the selected row of the category list. scrollToIndex slides
 * it to a row and, when it arrives, tells the selection listener.
 */
public class NavigateListBGScrollView extends View {

	private CategorySelectionListener selectionListener;
	private final Scroller scroller;
	private final Paint paint = new Paint();
	private int barTop;
	private int barHeight;
	private int pendingIndex = -1;
	private boolean pendingFocus;
	/**
	 * The row the bar last arrived at or that selectIndex set; -1 before any.
	 */
	private int selectedIndex = -1;

	public NavigateListBGScrollView(Context context) {
		this(context, null);
	}

	public NavigateListBGScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context, new DecelerateInterpolator());
		paint.setColor(Color.WHITE);
	}

	public final void setSelectionListener(CategorySelectionListener listener) {
		this.selectionListener = listener;
	}

	/**
	 * Moves the bar to row index of list; the listener then hears (index, focused). A row that is
	 * not on screen is reported at once, without moving the bar.
	 */
	public final void scrollToIndex(int index, ListView list, boolean focused) {
		View row = list.getChildAt(index - list.getFirstVisiblePosition());
		if (row == null) {
			scroller.forceFinished(true);
			pendingIndex = -1;
			selectedIndex = index;
			notifySelection(index, focused);
			return;
		}
		int top = row.getTop() + list.getTop();
		barHeight = row.getHeight();
		pendingIndex = index;
		pendingFocus = focused;
		scroller.forceFinished(true);
		scroller.startScroll(0, barTop, 0, top - barTop, 250);
		invalidate();
	}

	/**
	 * Marks index as the selected row without animation or callback. Without the list the row's
	 * place is unknown, so the bar is hidden until the next scrollToIndex places it.
	 */
	public final void selectIndex(int index) {
		scroller.forceFinished(true);
		pendingIndex = -1;
		selectedIndex = index;
		barHeight = 0;
		invalidate();
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	private void notifySelection(int index, boolean focused) {
		if (selectionListener != null) {
			selectionListener.onSelectionChanged(index, focused);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			barTop = scroller.getCurrY();
			invalidate();
		} else if (pendingIndex >= 0) {
			selectedIndex = pendingIndex;
			pendingIndex = -1;
			notifySelection(selectedIndex, pendingFocus);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (barHeight > 0) {
			canvas.drawRect(0, barTop, getWidth(), barTop + barHeight, paint);
		}
	}
}
