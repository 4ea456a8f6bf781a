/*
 * Horizontal strip that sizes each child to one visibleCount-th of its own width and scrolls the
 * children by drag, fling and programmatic moves. Touch moves scroll directly, with rubber-band
 * resistance past either edge. Releases and scrollToChild start Scrollers that computeScroll steps
 * as increments from lastScrollX. When the main scroller ends, a snap is posted; when the
 * decelerate scroller ends, the scroll position becomes left and right arrow states for the
 * ArrowStateListener, which is called without a null check and so must be set first.
 */
package com.dortefen.appcommons.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.dortefen.android.lib.util.StyleableIds;

public class ImagePicker extends LinearLayout {
	
	private int minFlingVelocity;
	private int maxFlingVelocity;
    private float touchDownX;
    private float lastTouchX;
    private int touchSlop;
    private ArrowStateListener listener;
	private Scroller scroller;
	/**
	 * Package-visible second scroller; computeScroll steps it only while scroller is idle, and its
	 * finish updates the arrows instead of snapping.
	 */
	Scroller decelerateScroller;
	private VelocityTracker velocityTracker;

	/**
	 * Scroller X from the previous computeScroll step; 0 means the next step measures from the
	 * scroller's start X.
	 */
	int lastScrollX;
	private ImagePickerSnapper snapRunnable;
	/**
	 * Running sum of horizontal scrolling, folded by scrollBy into [-pageWidth, pageWidth].
	 */
	int scrollRemainder = 0;
	/**
	 * Width of one child, set in onMeasure; it stays 0 until the first measure.
	 */
	int pageWidth = 0; 
	/**
	 * Set by lockScroll and never cleared in this class.
	 */
	private boolean scrollLocked = false;
	//视图中实际可见图片数量
	private final int visibleCount;
	//滑动上限
	private int pageLimit;
	private int totalPages;

	public ImagePicker(Context context) {
		super(context);
		visibleCount = 4;
        this.init(context);
	}
	
	public ImagePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.attrsIndicator);
		// Attribute index 0 supplies the visible count, defaulting to 4; it must be positive
		// because onMeasure divides by it.
		visibleCount = typedArray.getInt(0, 4);
		typedArray.recycle();
        this.init(context);
	}
	
    private void init(Context context)
    {
    	setOrientation(HORIZONTAL);
    	
    	touchSlop = ViewConfiguration.getTapTimeout();
    	

        // Slop and fling limits are scaled for the device's screen density.
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity() / 1; 

        scroller = new Scroller(getContext());
        decelerateScroller = new Scroller(getContext(),new DecelerateInterpolator(2.5f));
    }
    
    /**
     * scroller finishing means a drag, fling or bounce ended, so a snap is scheduled; any other
     * scroller finishing updates the arrow states.
     */
    private void onScrollerFinished(Scroller scroller)
    {
    	if (scroller == this.scroller)
    	{
    		scheduleSnap();
    	}
    	else
    	{
			int scrollX = getScrollX();
			double page=1;
			// page is the fractional number of child widths scrolled: scrollX 250 with pageWidth
			// 100 gives 2.5.
			page=scrollX/(double)pageWidth;
			
			if(scrollX>0){
				int scrollLimit = visibleCount;
				
				// Every branch for scrollX > 0 passes true as the first arrow, and the scrollX <=
				// 0 branch passes false. The second argument turns false when no pages remain
				// ahead.
				if(page>1&&page<visibleCount){
					//向右侧滑动中
					if(!scrollLocked && totalPages>visibleCount){
						// With visibleCount 4, totalPages 5 and page 1.5, 1.5 >= 1 hides the
						// forward arrow; with totalPages 8 and page 2, 2 < 4 keeps it.
						if(page>=totalPages-visibleCount){
							listener.onArrowStateChanged(true, false);
						}else{
							listener.onArrowStateChanged(true, true);
						}

					}else if(!scrollLocked){
						listener.onArrowStateChanged(true, false);
					}else if(scrollLocked){
						listener.onArrowStateChanged(true, true);
					}
				}else if(page<totalPages-visibleCount){
					listener.onArrowStateChanged(true, true);
				}else{
					if(!scrollLocked){
						listener.onArrowStateChanged(true, false);
					}else if(scrollLocked){
						// Exact comparison of a double: only a scroll landing precisely on page
						// pageLimit - visibleCount hides the forward arrow.
						if (page == pageLimit-scrollLimit){
							listener.onArrowStateChanged(true, false);
						}else{
							listener.onArrowStateChanged(true, true);
						}

					}
				}
			}else{
				//滑动至原始位置
				if(getScrollX() == 0 && totalPages>visibleCount){
					listener.onArrowStateChanged(false, true);
				}else if(!scrollLocked){
					listener.onArrowStateChanged(false, false);
				}else if(scrollLocked){
					if(pageLimit>visibleCount){
						listener.onArrowStateChanged(false, true);
					}else{
						listener.onArrowStateChanged(false, false);
					}
				}
				
			}
    	
    	}
    }
    /**
     * 发生滑动事件，开始滑动器滑动
     */
    private void scheduleSnap(){
		// One snapper instance is created and reposted; removing earlier posts keeps at most one
		// snap pending.
		if (snapRunnable == null) {
			snapRunnable = new ImagePickerSnapper(ImagePicker.this);
		} else {
			this.removeCallbacks(snapRunnable);
		}
		
		this.postDelayed(snapRunnable, 0);
    }
    
    private void cancelSnap(){
		if (snapRunnable != null) {
			this.removeCallbacks(snapRunnable);
		} 
    }
    
    /**
     * scrollLocked, pageLimit and totalPages are read only by onScrollerFinished to choose arrow
     * states; they do not limit scrolling.
     */
    public final void lockScroll() {
    	scrollLocked = true;
    }
    
    public final void setPageLimit(int limit) {
    	this.pageLimit = limit;
    }
    
    public final void setListener(ArrowStateListener listener) {
    	this.listener = listener;
    }
    
    //返回透视窗口中的最大显示框数量
  	public final int getVisibleCount() {
		return visibleCount;
	}
  	
  	//设置图片的总页数
  	public final void setTotalPages(int total){
  		this.totalPages = total;
  	}
  	
  	/**
     * 自动滚动至向量图中对应位置
     * @param pageNumber
     */
    public final void scrollToChild(int pageNumber) {
    	// Scrolls the shortest distance that brings child pageNumber fully into view, which must
    	// be an existing child. With scroll 0, width 400 and a child spanning 400..500, it scrolls
    	// 100 px right; a fully visible child starts no scroll.
    	int offsetLeft = 0;
    	int endIndex = 0;
    	
    	// Each scroll starts at x 0, so the scroller runs from 0 to the offset and computeScroll
    	// applies only the differences.
    	lastScrollX = 0;
    	int oldScrollX = getScrollX();
    	int width = getMeasuredWidth();
    	int x1 = 0;
    	int y1 = 0;
    	int y2 = 0;
    	
		// 图片预览向后滑动
		offsetLeft = getChildAt(pageNumber).getLeft();
		endIndex = getChildAt(pageNumber).getRight();
		if (oldScrollX + width < endIndex) {
			// Both scrollers are stopped first so computeScroll, which prefers scroller, does not
			// resume an old decelerate run.
			scroller.forceFinished(true);
			decelerateScroller.forceFinished(true);
			scroller.startScroll(x1, y1,
					(endIndex - oldScrollX - width), y2, 300);
		}
		// 图片预览向前滑动
		else if (oldScrollX > offsetLeft) {
			scroller.forceFinished(true);
			decelerateScroller.forceFinished(true);
			scroller.startScroll(x1, y1,
					-(oldScrollX - offsetLeft), y2, 300);
		}
		
		invalidate();
	}
    
    @Override
    public void computeScroll() {
    	// scroller takes priority, and decelerateScroller is stepped only once scroller is idle.
    	Scroller activeScroller =   scroller;
    	if (activeScroller.isFinished())
    	{
    		activeScroller = decelerateScroller;
    		if (activeScroller.isFinished())
    			return; 
    	}
    	activeScroller.computeScrollOffset();
        int sliderScrollX = activeScroller.getCurrX(); 
        
        // With start 0, currX values 40 then 70 scroll by 40 and then 30.
        if (lastScrollX == 0)
        	lastScrollX = activeScroller.getStartX();
        int incScroll = sliderScrollX - lastScrollX;	
        
        scrollBy(incScroll, 0);
        
        lastScrollX = sliderScrollX;
        
        if (activeScroller.isFinished())
        {
        	onScrollerFinished(activeScroller);
        }
        else
        {
        	// A scroller that has reached its final X but is not yet marked finished is forced to
        	// finish, so the finish handling runs on this step.
        	if (activeScroller.getCurrX() == activeScroller.getFinalX()) {
        		activeScroller.forceFinished(true);
        		onScrollerFinished(activeScroller);
            } else {
            	// Redrawing triggers another computeScroll, which continues the animation.
            	invalidate();  
            }   
        }
    }
    
    //抬起、移动或取消触摸时取消待执行的对齐
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		// Runs before interception and child handling, so a pending snap is dropped on move, up or
		// cancel even when a child consumes the event.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
			cancelSnap();
			break;
		case MotionEvent.ACTION_MOVE:
			cancelSnap();
			break;
		case MotionEvent.ACTION_CANCEL:
			cancelSnap();
			break;
		}

		return super.dispatchTouchEvent(event);
	}
    
	@Override  
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        boolean intercept = false;
        if (isEnabled() == false)
        	return false;
        switch (ev.getAction()) {
        // Down never intercepts, so children still get taps; any running scroll is stopped so the
        // touch holds the strip in place.
        case MotionEvent.ACTION_DOWN:
        	intercept = false;
        	lastTouchX = touchDownX = ev.getX();
        	if (scroller.isFinished() && decelerateScroller.isFinished())
        		intercept = false;
        	else
        	{   
        		scroller.forceFinished(true);
        		decelerateScroller.forceFinished(true);
        		intercept = false;
        	}
        	this.cancelSnap();
            break;
        case MotionEvent.ACTION_MOVE:
        	final float x = ev.getX(); 
        	int dx = (int) Math.abs(x - touchDownX);      
        	// The gesture is taken once the finger has moved more than touchSlop horizontally from
        	// the down point; after that, onTouchEvent receives the moves.
        	intercept = dx > touchSlop;
        	break; 
        default:
        	intercept = false; 
        }
        return intercept; 
    } 
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    	super.onLayout(changed, l, t, r, b);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	
		// Each child is forced to exactly pageWidth: 480 px with 4 visible gives 120 px per child,
		// and integer division drops any remainder.
		pageWidth = getMeasuredWidth() / visibleCount;

        // Children are just made to fill our space.
        int childWidthSize = pageWidth;
        
         for (int i = 0; i < getChildCount(); i++) {
         	final View child = getChildAt(i);
            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
            child.measure(childWidthMeasureSpec, heightMeasureSpec); 
         }
        
        
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	if (isEnabled() == false)
    		return false;
        boolean decelerating = false;
        
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            	// On release, a position outside [0, scrollRange] is first eased back over 400 ms;
            	// only a release inside that range may fling or snap.
            	int scrollX = getScrollX();
            	if ( scrollX < 0)
            	{
            		decelerating = true;
            		lastScrollX = 0;
                    scroller.startScroll(0, 0, -scrollX, 0, 400);
                    invalidate();
            	}
            	else
            	{
            		int width = getMeasuredWidth(); 
                    // With pageWidth 120, 6 children and a width of 480, the scroll range is 720 -
                    // 480 = 240.
                    int scrollRange =  pageWidth *  getChildCount();
                    scrollRange = scrollRange - width;
                    scrollRange = scrollRange < 0 ? 0 : scrollRange ;
                	if (scrollX > scrollRange)
                	{
                		decelerating = true;
                		lastScrollX = 0;
                		scroller.startScroll(0, 0, scrollRange - scrollX, 0, 400);
                		invalidate();
                	}
            	}
            	if (!decelerating)
            	{
            		final VelocityTracker velocityTracker = this.velocityTracker;
                    // Velocity is measured in px per second and capped at maxFlingVelocity.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int initialVelocity = (int) velocityTracker.getXVelocity();
	                if ((Math.abs(initialVelocity) > minFlingVelocity)) {
	                	lastScrollX = 0;
	                	Scroller tempScroller = scroller;
	                	int scrollRange =   getWidth() ;
	                	scrollRange = pageWidth *  getChildCount() - scrollRange;
		                // The velocity is negated because a finger moving right lowers the scroll
		                // X; the fling is bounded to 0..scrollRange.
		                tempScroller.fling(getScrollX(), getScrollY(), -initialVelocity, 0, 0, scrollRange, 0, 0);
		                invalidate();
	                }else if (scroller.isFinished() && decelerateScroller.isFinished()) {
		           			//如果在滚动中则不需要scheduleSnap
	                    scheduleSnap();
	            	}
	                // The tracker is released only after an in-range release, and a new one is
	                // obtained on the next event.
	                this.velocityTracker.recycle();
	                this.velocityTracker = null;
            	}
                
                break;
                
            case MotionEvent.ACTION_MOVE:
            	float currentX = event.getX();
            	// Positive dX means the finger moved left, which scrolls the content toward a
            	// higher X.
            	int dX = (int) (lastTouchX - currentX);
            	lastTouchX = currentX;
            	if (dX < 0)
            	{
            		//右滑动
            		if (getScrollX() > 0)
            		{
            			//排除边界情况
            			scrollBy(dX,0);
            		}
            		else 
            		{
            			// Past the left edge, the drag is damped linearly over 150 px. At offset
            			// -75, a 10 px drag moves 10*75/150 = 5 px, and at -150 or beyond it
            			// stops.
            			int offset = getScrollX();
            			if (offset > -150)
            			{
            				offset += 150;
            				dX = dX * (offset) / 150;
            				scrollBy(dX,0);
            			}
            		} 
            	}
            	else if (dX > 0)
            	{
            		
            		//左滑动
            		int width = getWidth() - getPaddingRight();
                    // Inside the range, a move is capped to land exactly on the right edge. Past
                    // the edge, it is damped like the left side: 50 px over, a 10 px drag moves
                    // 10*100/150 = 6 px.
                    int scrollRange = pageWidth * getChildCount() - width;
                    if (scrollRange < 0) scrollRange = 0;
                    int offset = scrollRange - getScrollX();
                    if (offset > 0)
                    {
                    	//排除边界处理
                    	dX = Math.min(offset, dX);
                    	scrollBy(dX,0);
                    }
                    else
                    {
                    	if (offset  + 150 > 0)
                    	{
                    		offset += 150 ;
                    		dX = Math.min(offset, dX);
                    		dX = dX *  offset / 150;
                    		scrollBy(dX, 0);
                    	}
                    	
                    }
            	}
                
                break;
        }
        
        // Every event is consumed so the rest of the gesture keeps arriving here.
        return true;
    } 
    
    //滚动处理，每次滑动后都处理是否在边界
    @Override
    public void scrollBy(int x, int y) {
    	// With pageWidth 100, a remainder of 90 plus a scroll of 30 gives 120, which folds to 20.
    	super.scrollBy(x, y);
    	scrollRemainder += x;
    	while (scrollRemainder > pageWidth) scrollRemainder -= pageWidth;
    	while (scrollRemainder < -pageWidth) scrollRemainder += pageWidth;
    }
}
