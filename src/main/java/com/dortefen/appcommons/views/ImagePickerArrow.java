/*
 * Scrolls its children horizontally, each forced to one element width, with dragging,
 * rubber-banding at the edges, flinging and snapping to elements. Once a drag passes the touch
 * slop the layout takes the touch stream, and onTouchEvent moves the content; on release it
 * bounces back from an edge, flings with the main scroller or schedules a snap. computeScroll
 * feeds the running scroller's progress into scrollBy, which tracks elementOffset inside the
 * current element. When the main scroller ends, ArrowSnapRunnable reads that offset and drives
 * snapScroller, so the fields it touches are package-visible.
 */
package com.dortefen.appcommons.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class ImagePickerArrow extends LinearLayout{

	/**
	 * 日志标记
	 */
	private static final String tag = ImagePickerArrow.class.getSimpleName();
	
	public ImagePickerArrow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setChildrenDrawingOrderEnabled(true);
		scroller = new Scroller(context);
		snapScroller = new Scroller(context, new DecelerateInterpolator());
		setStaticTransformationsEnabled(true);
		ViewConfiguration configuration = ViewConfiguration.get(context);

		int i;
		int j;
		// Below Froyo a fixed minimum fling velocity of 100 and the static, unscaled touch slop
		// are used instead of the per-display scaled values.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			i = 100;
			j = ViewConfiguration.getTouchSlop();
		} else {
			i = configuration.getScaledMinimumFlingVelocity();
			j = configuration.getScaledTouchSlop();
		}
		minFlingVelocity = i;
		touchSlop = j;
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		// visibleCount is the child count at or below which updateArrowState turns both arrows
		// off.
		visibleCount = 5;
	}
	/**
	 * 手指按下后，干扰滑动的释放
	 */
	private void cancelSnap() {
		// Only drops a snap that is queued but has not run; a snap already animating is stopped by
		// the caller forcing snapScroller to finish.
		if(snapRunnable != null)
			removeCallbacks(snapRunnable);
	}
	/**
	 * 安排滑动到合适的位置
	 */
	private void scheduleSnap() {
		// One runnable is reused, and removing it before posting again keeps at most one snap
		// queued; the zero delay runs it on the next pass of the UI message loop.
		if(snapRunnable == null)
			snapRunnable = new ArrowSnapRunnable(this);
		else 
			removeCallbacks(snapRunnable);
		postDelayed(snapRunnable, 0);
	}
	/**
	 * 更新箭头状态
	 * @param scrollX 当前横向滑动位置
	 */
	private void updateArrowState(int scrollX) {
		// With 8 children, visibleCount 5 and elementWidth 100, both flags are true only for
		// scrollX strictly between 0 and 150, which is (8 - 5) * 100 / 2; every other case sets
		// both false.
		int childCount = getChildCount();
		// ArrowObserver 没有回调方法，计算出的状态不会被通知出去
		Boolean arrowLeft;
		Boolean arrowRight;
		if(childCount <= visibleCount) {
			arrowLeft = false;
			arrowRight = false;
		} else if(scrollX >= (childCount - visibleCount) * elementWidth / 2) {
			arrowLeft = false;
			arrowRight = false;
		} else if(scrollX <= 0) {
			arrowLeft = false;
			arrowRight = false;
		} else {
			arrowLeft = true;
			arrowRight = true;
		}
	}
	/**
	 * 滑动结束
	 * @param scroller 结束滑动的scroller
	 */
	private void onScrollerFinished(Scroller scroller) {
		//滑动完成后，安排一个ArrowSnapRunnable
		if(scroller == this.scroller)
			scheduleSnap();
	}
	/**
	 * 计算滑动位置
	 * 
	 */
	public void computeScroll() {
		// The fling or bounce scroller goes first; snapScroller advances only once that one has
		// finished.
		boolean scrollFinished = this.scroller.isFinished();
		Scroller refScroller = null;
		if(!scrollFinished) {//快速滑动
			refScroller = this.scroller;
		} else if(!this.snapScroller.isFinished()) {//慢速滑动
			refScroller = this.snapScroller;
		} else {//无需滑动
			return;
		}
			
		refScroller.computeScrollOffset();
		int currentScrollX = refScroller.getCurrX();
		// A lastScrollX of 0 marks a freshly started scroll, so the first step is measured from
		// the scroller's start X; each place that starts a scroll resets it to 0 first.
		if(lastScrollX == 0)
			lastScrollX = refScroller.getStartX();//上一次滑动的位置
		int deltaX = currentScrollX - lastScrollX;
		// Moving through scrollBy rather than scrollTo keeps elementOffset in step; bounce and
		// snap scrolls start at 0, so their X values are distances, not scroll positions.
		scrollBy(deltaX, 0);
		lastScrollX = currentScrollX;
		int scrollX = getScrollX();
		if(refScroller.isFinished()) {
			updateArrowState(scrollX);
			String message = "scroller.isFinished(), mElementWidth = " + elementWidth + ", getScrollX() = " + getScrollX();
			onScrollerFinished(refScroller);
		} else if(refScroller.getCurrX() == refScroller.getFinalX()) {
			String message = "scroller.getCurrX() == scroller.getFinalX(), mElementWidth = " + elementWidth + ", getScrollX() = " + getScrollX();
			updateArrowState(scrollX);
			refScroller.forceFinished(true);
			onScrollerFinished(refScroller);
		} else
			invalidate();
	}
	/**
	 * 拦截触屏事件，并判断是否需要滑动箭头
	 */
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returns false on a down so the children still get it; the layout takes the stream only
		// after horizontal travel from the down point exceeds touchSlop.
		boolean flag = false;
		if(isEnabled()) {
			float x = event.getX();
			switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = initialX = x;
				// A down during a fling or snap stops it, so the finger holds the content where it
				// is.
				boolean finished = this.scroller.isFinished() && this.snapScroller.isFinished();
				if(!finished) {//快速滑动干扰
					this.scroller.forceFinished(true);
					this.snapScroller.forceFinished(true);
				}
				cancelSnap();
				break;
			case MotionEvent.ACTION_MOVE:
				// With touchSlop 8, a point 8.9 px from the down point truncates to 8 and is not
				// taken; 9 px is.
				if((int)Math.abs(x - this.initialX) > touchSlop)
					flag = true;
				break;
			}
		}
		return flag;
	}
	/**
	 * 控件被安排到一个指定的区域
	 */
	protected void onLayout(boolean newSize, int l, int t, int r, int b) {
		super.onLayout(newSize, l, t, r, b);
	}
	/**
	 * 计算控件在系统中的大小
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Four and a half elements fit across the measured width, so 450 px gives elementWidth
		// 100; the cast truncates any fraction.
		elementWidth = (int)((double)getMeasuredWidth() / 4.5D);
		for(int i = 0; i < getChildCount(); i++) {
			// Children are measured again at exactly elementWidth after the layout's own pass,
			// which overrides their earlier widths; the height spec is passed through unchanged.
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(elementWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}
	/**
	 * 手指触摸控件后的反馈
	 */
	public boolean onTouchEvent(MotionEvent event) {
		boolean consume = false;
		if(isEnabled()) {
			// The tracker is created on the first event of a gesture and recycled on release
			// unless an edge bounce starts.
			if(velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
			}
			velocityTracker.addMovement(event);
			int i;
			int j;
			float x;

			switch(event.getAction()) {				
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				x = event.getX();
				// deltaX is positive when the finger moves left, which raises the scroll position.
				int deltaX = (int)(lastX - x);
				lastX = x;
				if(deltaX < 0) {//滑动手势
					if(getScrollX() > 0) {
						scrollBy(deltaX, 0);
					} else if(getScrollX() > -150) {
						// Before the start the drag is damped by (scrollX + 150) / 150 and stops
						// at 150 px of overshoot; at scrollX -75 a deltaX of -20 moves only -10.
						scrollBy((getScrollX() + 150) * deltaX / 150, 0);
					}
				} else if(deltaX > 0) {//右滑手势
					// The end limit is the width of all elements minus the width visible up to the
					// right padding, floored at 0; i then becomes the distance still left before
					// that limit.
					j = getWidth() - getPaddingRight();
					i = elementWidth * getChildCount() - j;//最大滑动距离
					if(i < 0)
						i = 0;
					i -= getScrollX();
					if(i > 0) {
						// Clamping to i makes an ordinary drag stop exactly at the end instead of
						// passing it.
						scrollBy(Math.min(i, deltaX), 0);
					} else if(i + 150 > 0) {
						// Past the end, the move is scaled by the overshoot room left: at 75 px
						// past the end (i = -75), a deltaX of 20 becomes 75 * 20 / 150 = 10.
						scrollBy((i + 150) * Math.min(i + 150, deltaX) / 150, 0);
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				//左边极限
				if(getScrollX() < 0) {
					// An overshoot before the start bounces back over 400 ms; startScroll begins
					// at 0 because computeScroll applies it as relative steps.
					consume = true;
					lastScrollX = 0;
					scroller.startScroll(0, 0, -getScrollX(), 0, 400);
					invalidate();
				} else {//右边极限
					int scrollX = getScrollX();
					int limitX = getMeasuredWidth();
					int maxScrollX = elementWidth * getChildCount() - limitX;
					if(maxScrollX < 0)
						maxScrollX = 0;
					// A release past the end scrolls back by maxScrollX - scrollX, a negative
					// distance; setting consume skips the fling below.
					if(scrollX > maxScrollX) {
						consume = true;
						lastScrollX = 0;
						scroller.startScroll(0, 0, maxScrollX - scrollX, 0, 400);
						invalidate();
					}
				}
				
				if(!consume) {
					// Velocity is in pixels per second and capped at maxFlingVelocity; it is
					// negated because a rightward finger speed lowers the scroll position.
					velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
					int velocity = (int)velocityTracker.getXVelocity();
					if(Math.abs(velocity) > minFlingVelocity) {
						lastScrollX = 0;
						// The fling is bounded from 0 to the width of all elements minus the view
						// width; when it ends, computeScroll schedules the snap.
						scroller.fling(getScrollX(), getScrollY(), -velocity, 0,
								0, elementWidth * getChildCount() - getWidth(), 0, 0);
						invalidate();
					} else if(scroller.isFinished() && snapScroller.isFinished())
						scheduleSnap();
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
			}
			// Every event is consumed while the view is enabled, so the layout receives the rest
			// of the gesture.
			return true;
		}
		return false;
	}
	/**
	 * 滑动相应的距离
	 */
	public void scrollBy(int x, int y) {
		super.scrollBy(x, y);
		elementOffset += x;//截距修正
		// For a positive elementWidth the loops keep elementOffset inside (-elementWidth,
		// elementWidth) with its sign kept: at width 100, 90 plus 30 gives 20 and -90 minus 30
		// gives -20.
		for(; elementOffset >= elementWidth; elementOffset -= elementWidth) {}
		for(; elementOffset <= -elementWidth; elementOffset += elementWidth) {}
	}
	
	private int touchSlop;

	/**
	 * initialX is the down position used for the slop test; lastX is the previous position used
	 * for per-move deltas.
	 */
	private float initialX;
	private float lastX;
	
	private VelocityTracker velocityTracker;
	private int minFlingVelocity;
	private int maxFlingVelocity;
	
	private Scroller scroller;
	
	Scroller snapScroller;//辅助滑动的scroller
	int elementWidth;
	/**
	 * elementOffset is the scroll distance past the last element boundary, kept by scrollBy and
	 * read by ArrowSnapRunnable.
	 */
	int elementOffset;
	/**
	 * lastScrollX holds the previous scroller X; 0 makes the next computeScroll step start from
	 * the scroller's start X.
	 */
	int lastScrollX;
	private ArrowObserver stateListener;
	private int visibleCount;
	/**
	 * Created by the first scheduleSnap and reused after that.
	 */
	private ArrowSnapRunnable snapRunnable;
}
