/*
 * ScrollView that, while its content is scrolled to the top, lets a vertical drag move the whole
 * view by laying it out again at a new top, then on release animates it toward either the lower
 * limit or its measured position. onMeasure records the resting top and bottom and the lower
 * limit, and onTouchEvent uses raw screen coordinates because the view itself moves under the
 * finger.
 */
package com.belvodex.menu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class TranslateScrollView extends ScrollView{
	private float lastRawY;
	/**
	 * Resting bounds from the last measure, and the bottom of the parent's first child, which caps
	 * how far down the view can be dragged.
	 */
	private int originalTop,originalBottom,contentBottom;
	private SelectionCallback scrollListener;
 
	protected TranslateScrollView() {
		super(null);
	}

	public TranslateScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * Plays a 400 ms translation by dis pixels and turns clicks off; the listener is given dis for
	 * when the animation ends.
	 */
	private void animateBack(int dis) {
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, dis);
		animation.setDuration(400);
		animation.setAnimationListener(new ScrollSettleListener(this, dis));
		startAnimation(animation);
		setClickable(false);
	}
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	originalTop = getTop();
    	originalBottom = getBottom();
    	ViewParent parent = getParent();
    	if (parent instanceof ViewGroup) {
    		ViewGroup vg = (ViewGroup) parent;
    		View child0 = vg.getChildAt(0);
    		contentBottom = child0.getBottom();
    	}
    }
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			SelectionCallback listener = scrollListener;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean flag = false;
		// -1 marks no known last position and is set after each up, so a gesture whose down was
		// missed measures from its first move.
		if (lastRawY == -1) {
			lastRawY = ev.getRawY();
		}
		int scrollY;
		float curRawY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastRawY = ev.getRawY(); 
			String downRec = "ACTION_DOWN mLastY=" + lastRawY;
			break;
		case MotionEvent.ACTION_UP:
			String upRec = "ACTION=" + ev.getAction();
			lastRawY = -1;
			int t = this.getTop();
			// E.g. with contentBottom 800 and originalTop 100, a top of 500 animates 300 px down
			// to 800, while a top of 300 animates 200 px back up to 100.
			if (t > contentBottom/2) {
				animateBack(contentBottom-t);
			}else if (t <= contentBottom*3/4 && t > originalTop){
				animateBack(originalTop-t);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			curRawY = ev.getRawY();
			float moveY = curRawY - lastRawY;
			lastRawY = curRawY;
			scrollY = this.getScrollY();
			// while the content is at its top, a drag moves the whole view up or down
			final int newTop = (int) (this.getTop() + moveY );
			// Drags down only at scroll position 0, and a drag from rest needs more than 1 px;
			// this event still reaches ScrollView.
			if (scrollY == 0 && (moveY > 0 && this.getTop() > originalTop || moveY > 1 && this.getTop() == originalTop)  && newTop <= contentBottom) {
				layout(this.getLeft(), newTop, this.getRight(), (int) (moveY + this.getBottom()));
			} else if (moveY <= 0 && newTop >= originalTop) { 
				layout(this.getLeft(), newTop, this.getRight(), (int) (moveY + this.getBottom()));
				flag = true;
				break;
			} else if(moveY < 0 && this.getTop() != originalTop){
				layout(this.getLeft(), originalTop, this.getRight(), originalBottom);
				flag = true;
				break;
			}
		}
		if (!flag) {
			return super.onTouchEvent(ev);
		}
		return true;
	}
}
