/*
 * Abstract ViewGroup whose content scrolls along one axis, clamped between bounds[0] and
 * bounds[1]. A down while the scroller runs stops it and starts dragging at once. A down on idle
 * content marks a pending click, and dragging starts only after travel past touchSlop. Once
 * dragging, each move scrolls by the finger's travel, and an up with a click still pending calls
 * performClick. computeScroll moves the scroller on and clamps each step.
 */
package com.dortefen.appcommons.views;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public abstract class ScrollableViewGroup extends ViewGroup {

	protected Scroller scroller; // 滑动移动机制
	private boolean vertical; // 水平、垂直移动方向
	private boolean settling; // 滑动事件消化标志
	private boolean interceptEnabled = true; // 滑动事件消化
	private boolean clickPending; // 按下未移动（即单击）标志
	private int[] bounds; // 内容边界
	private int scrollDirection; // 上次滑动滑动方向
	private float[] lastTouch; // 上次触摸点
	private int touchSlop; // 移动滑动表决阀值

	private static final Interpolator interpolator = new EaseOutQuintInterpolator();

	protected ScrollableViewGroup() {
		super(null);
	}

	private int clampScroll(int offset) {
		// With bounds {0, 500}, -20 clamps to 0 and 600 clamps to 500.
		if (offset < bounds[0])
			return bounds[0];
		else if (offset > bounds[1])
			return bounds[1];
		return offset;
	}

	private void abortScroll() {
		clickPending = false; // 停止单击
		// Setting settling makes onTouchEvent scroll on later moves and skip the click.
		settling = true; // 已触发移动手势
		scrollDirection = 0;

		scroller.abortAnimation(); // 停止遗留滑动运动
	}

	/**
	 * 记录按下或临时点位置
	 * 
	 * @param event 当前触摸事件
	 */
	private void recordTouch(MotionEvent event) {
		lastTouch[0] = event.getX();
		lastTouch[1] = event.getY();
	}

	private void scrollToClamped(int offset) {
		if (vertical)
			scrollTo(0, clampScroll(offset));
		else
			scrollTo(clampScroll(offset), 0);
	}

	@Override
	public void computeScroll() {
		// Each frame applies the scroller's current position on the chosen axis; postInvalidate
		// asks for the next frame until the scroller stops.
		if (scroller.computeScrollOffset()) {
			// 快速滑动滑动方向长度
			int scroll, endScroll;

			if (vertical) { // 垂直
				scroll = scroller.getCurrY();
				endScroll = scroller.getFinalY();
			} else { // 水平
				scroll = scroller.getCurrX();
				endScroll = scroller.getFinalX();
			}
			// 判断移动边界
			scrollToClamped(clampScroll(scroll));
			// 随着惯性逐渐减速的过程中，当且仅当当前点即为最终位置才会停止
			if (scroll == endScroll) 
				scroller.abortAnimation(); // 停止会到正常标志（与invalidate值对应）
			postInvalidate(); // 等价于invalidate
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// 外部不拦截触屏事件
		if (!settling) {
			// 本地事件拦截，滑动消化
			boolean check = interceptEnabled;
			if (check) {
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				// 手指按下
				case MotionEvent.ACTION_DOWN: {
					recordTouch(event); // 重设点击点
					if (!scroller.isFinished())
						abortScroll();
					else 
						settling = false;
					
					// Only a down on idle content can become a click; a down that stopped a scroll
					// leaves settling true and clickPending false.
					clickPending = !settling; // 按下未移动（即单击）标志
					break;
				}
					
				// 手指移动
				case MotionEvent.ACTION_MOVE: {
					float delta = vertical ? event.getY() - lastTouch[1] : event.getX() - lastTouch[0]; // 单方向上两次移动差距
					final float absDelta = Math.abs(delta);
					if (absDelta > touchSlop) {
						// The touch point is reset when the slop is crossed, so the first scroll
						// step is measured from there and the content does not jump by the slop.
						recordTouch(event); // 重设触摸点
						abortScroll();
					}
					break;
				}
				}
				// An event that just started dragging is consumed without scrolling; otherwise it
				// falls through to the click and scroll handling.
				check = settling;
			}
			if (check)
				return true;
		}
		
		final int r = 1;
		
		// An up counts as a click only if no drag has started since the down.
		if(action == MotionEvent.ACTION_UP && clickPending) {
			clickPending = false;
			settling = false;
			return performClick();
		} else {
			switch(action) {
				case MotionEvent.ACTION_MOVE:
					if(!settling)
						break;

					final int size = vertical ? 1 : 0; // 方向选择
					int scrollBy;
					float scrollSize = lastTouch[size];
					
					recordTouch(event);
					// scrollSize is the previous position minus the current one, so moving the
					// finger up or left raises the scroll offset.
					scrollSize -= lastTouch[size];

					// 判断滑动方向
					if(scrollSize >= r)
						scrollDirection = -r;
					else if(scrollSize <= -r)
						scrollDirection = r;
					
					scrollBy = vertical? getScrollY(): getScrollX(); // 现有正距离
					// Only whole pixels are scrolled: a move from 100.0 to 97.6 gives scrollSize
					// 2.4, a 2 px scroll, and a touch point of 98.0.
					scrollBy += (int)scrollSize; // 滑动正距离
					lastTouch[size] += scrollSize - (int)scrollSize; // carry the unscrolled fraction to the next move

					scrollToClamped(scrollBy);
					break;

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if(!settling)
						break;

					// Ending a drag clears settling, so the next down starts fresh.
					settling = false;
					
					int fcs = scrollDirection;
					
					break;

				case MotionEvent.ACTION_DOWN:
			}
		}
		return true;
	}
}
