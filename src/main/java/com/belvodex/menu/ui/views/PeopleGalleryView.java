package com.belvodex.menu.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.menu.Application;

/**
 * 就餐人数选择: a strip of counts from 1 to MAX_PEOPLE. When scrolling stops, the count nearest the
 * middle is centred, becomes the selection and is reported to the listener.
 */
public class PeopleGalleryView extends HorizontalScrollView {

	private static final int MAX_PEOPLE = 20;

	IndexSelectListener selectListener;
	/**
	 * The selected people count, 1 to MAX_PEOPLE.
	 */
	int selectedIndex = 2;
	private LinearLayout itemLayout;
	private int itemWidth;
	private boolean touching;
	private final Runnable locateTask = new GalleryTask(this);

	public PeopleGalleryView(Context context) {
		super(context);
		init(context);
	}

	public PeopleGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setHorizontalScrollBarEnabled(false);
		itemWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
				context.getResources().getDisplayMetrics());
		itemLayout = new LinearLayout(context);
		itemLayout.setOrientation(LinearLayout.HORIZONTAL);
		for (int count = 1; count <= MAX_PEOPLE; count++) {
			TextView item = new TextView(context);
			item.setText(String.valueOf(count));
			item.setGravity(Gravity.CENTER);
			item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			itemLayout.addView(item, new LinearLayout.LayoutParams(itemWidth,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		addView(itemLayout);
		if (!isInEditMode() && Application.getReservation().getPeoplenum() > 0) {
			selectedIndex = Math.min(MAX_PEOPLE, Application.getReservation().getPeoplenum());
		}
		showSelection();
	}

	public final void setOnIndexSelectListener(IndexSelectListener listener) {
		this.selectListener = listener;
	}

	public final int getSelectedCount() {
		return selectedIndex;
	}

	/**
	 * Selects the count nearest the middle and scrolls it to the centre.
	 */
	final void locatePosition() {
		int position = Math.round(getScrollX() / (float) itemWidth);
		position = Math.max(0, Math.min(MAX_PEOPLE - 1, position));
		selectedIndex = position + 1;
		showSelection();
		if (getScrollX() != position * itemWidth) {
			smoothScrollTo(position * itemWidth, 0);
		}
	}

	private void showSelection() {
		for (int i = 0; i < itemLayout.getChildCount(); i++) {
			TextView item = (TextView) itemLayout.getChildAt(i);
			item.setTextColor(i == selectedIndex - 1 ? Color.rgb(0xFF, 0x66, 0x00) : Color.GRAY);
		}
	}

	/**
	 * Side padding of half the free width lets the first and the last count reach the centre.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int side = Math.max(0, (w - itemWidth) / 2);
		itemLayout.setPadding(side, 0, side, 0);
		post(new Runnable() {
			@Override
			public void run() {
				scrollTo((selectedIndex - 1) * itemWidth, 0);
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		touching = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
		boolean handled = super.onTouchEvent(ev);
		if (!touching) {
			restartLocate();
		}
		return handled;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (!touching) {
			restartLocate();
		}
	}

	/**
	 * Locating waits until no scroll has happened for 100 ms, so a fling settles first.
	 */
	private void restartLocate() {
		removeCallbacks(locateTask);
		postDelayed(locateTask, 100);
	}
}
