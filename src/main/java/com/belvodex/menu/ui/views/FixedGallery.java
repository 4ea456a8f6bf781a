/*
 * A horizontally scrolling AdapterView that lays adapter items side by side, each exactly one
 * column wide, where a column is the measured width divided by mColumnCount (6 by default).
 * onMeasure derives mItemWidth and mRowWidth. onLayout moves every child into mRecycler and
 * rebuilds the row from mFirstPosition with makeAndAddView and fillRight. Touches go through a
 * GestureDetector; onScroll and the FlingRunnable drive scrollContent, which shifts the children,
 * clamps at the first and last item, detaches children that left the row and fills the side that
 * opened. mFirstPosition always names the adapter position of child 0, and each child's tag holds
 * its own position.
 */
package com.belvodex.menu.ui.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * 多列Gallery.
 *
 */
public class FixedGallery extends AdapterView implements GestureDetector.OnGestureListener {
    
    /**
     * 每个Item的宽度.
     */
    int mItemWidth = 0;
    
    /**
     * 第一个列索引.
     */
    int mFirstPosition = 0;
    
    /**
     * 一行的宽度(所有列的宽度和）.
     */
    int mRowWidth = 0;
    
    /**
     * Item count read from the adapter in setBaseAdapter; layout, filling and scrolling bound
     * positions by this cached value rather than asking the adapter again.
     */
    int mItemCount = 0;
    
    /**
     * View回收器.
     */
    final ViewRecycler mRecycler = new ViewRecycler(this);
    
    /**
     * 滚动Runnable.
     */
    FlingRunnable mFlingRunner = new FlingRunnable(this);
    
    // 全局标记.
    
    boolean mReachedEdge;
    
    // 手势监听.
    
    private GestureDetector mGestureDetector;
    
    /**
     * Set by onDown and cleared by the first onScroll, so pressed state is cleared only once per
     * drag.
     */
    private boolean mTouchDown;
    
    /**
     * Height spec from the last onMeasure, reused for children created later during scrolling,
     * outside any measure pass.
     */
    private int mHeightMeasureSpec;
    
    /**
     * Adapter position hit by the last onDown, or -1 when no visible child contained the touch
     * point.
     */
    private int mDownPosition;
    
    private View mDownView;
    
    /**
     * Created on the first touch and reused for every later hit test instead of allocating one per
     * event.
     */
    private Rect mHitRect;
    
    private BaseAdapter mAdapter;
    
    private Marker mListener;
    
    /**
     * 列数.
     */
    int mColumnCount;
    
    /**
     * Registered on the adapter in setBaseAdapter and unregistered when that adapter is replaced.
     */
    private DataSetObserver mDataObserver = new GalleryDataObserver(this);
    
    public FixedGallery(Context context) {
        this(context, null);
    }
    
    public FixedGallery(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }
    
    public FixedGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mGestureDetector = new GestureDetector(context, this);
        mGestureDetector.setIsLongpressEnabled(true);
        // onMeasure divides the width by this value, so it must stay above zero.
        mColumnCount = 6;
    }
    
    /**
     * 获取并加入Item的View.
     * 
     * @param position
     *            Item索引.
     * @param x
     *            加入View的Left位置.
     * @param isAddToEnd
     *            写入到结尾.
     * @return View
     */
    private View makeAndAddView(int position, int x, boolean isAddToEnd) {
        View itemView = null;
        // A scrap view from mRecycler is offered to the adapter as its convertView.
        View recycleView = mRecycler.getScrapView();
        itemView = mAdapter.getView(position, recycleView, this);
        // The position is stored as an Integer tag; fillRight and onLayout read it back to recover
        // mFirstPosition, so every child needs it.
        itemView.setTag(position);
        // 计算是Item的Width.
        ViewGroup.LayoutParams lps = itemView.getLayoutParams();
        if (lps == null) {
            lps = generateDefaultLayoutParams();
        }
        // Width is forced to one column whatever the adapter asked for; this writes into the
        // params object the item already carried.
        lps.width = mItemWidth;
        // Index -1 appends after the last child and 0 inserts before the first, so child order
        // always matches position order.
        addViewInLayout(itemView, isAddToEnd ? -1 : 0, lps);
        
        /*
         * Measure
         */
        itemView.measure(MeasureSpec.makeMeasureSpec(mItemWidth, MeasureSpec.EXACTLY), mHeightMeasureSpec);
        
        int h = 0 + itemView.getMeasuredHeight();
        int childw = itemView.getMeasuredWidth();
        
        int left = 0;
        int right = 0;
        // When appending, x is the left edge and the view grows rightward; otherwise x is the
        // right edge. Example: mItemWidth 100, x 300 gives 300..400 when appending and 200..300
        // when prepending. Top is always 0.
        if (isAddToEnd) {
            left = x;
            right = left + childw;
        } else {
            right = x;
            left = right - childw;
        }
        itemView.layout(left, 0, right, h);
        return itemView;
    }
    
    /**
     * 滚动内容.
     * 
     * @param scrollDx
     *            滚动距离（正整数向前，负整数向后）.
     */
    private void scrollContent(int scrollDx) {
        
        int paddingTop = 0;
        
        // Start index and count for detachViewsFromParent; left at 0 and 0 nothing is detached.
        int recycleIndex = 0;
        int recycleCount = 0;
        
        int childCount = getChildCount();
        // 没有子项目.
        if (childCount == 0) {
            return;
        }
        // ===================================================================
        // 向后移动.
        boolean nextPosition = scrollDx < 0;
        
        // 计算偏移量.
        int edgePosition = nextPosition ? (mItemCount - 1) : 0;
        // Child holding the last item (forward) or the first item (backward); null when that item
        // isn't attached, and then the full scrollDx is applied unclamped.
        View edgeChild = getChildAt(edgePosition - mFirstPosition);
        int offsetLeft = 0;
        if (edgeChild == null) {
            offsetLeft = scrollDx;
        } else {
            // Clamping stops the edge item flush with the row. Example: 6 columns of 100 give
            // maxWidth 600; last child's right at 650 with scrollDx -80 gives dx -50, so the move
            // is -50. If its right is already at or before 600, offsetLeft stays 0. Backward, a
            // first child at left -30 with scrollDx 80 moves by 30.
            int maxWidth = mColumnCount * mItemWidth;
            if (nextPosition) {
                int dx = maxWidth - edgeChild.getRight();
                if (dx < 0) {
                    offsetLeft = Math.max(dx, scrollDx);
                }
            } else {
                int dx = 0 - edgeChild.getLeft();
                if (dx > 0) {
                    offsetLeft = Math.min(dx, scrollDx);
                }
            }
        }
        
        // 过度滚动->将惯性停止.
        if (offsetLeft != scrollDx) {
            FlingRunnable.stop(mFlingRunner, false);
        }
        
        // 位移所有Child.
        for (int index = getChildCount() - 1; index >= 0; index--) {
            getChildAt(index).offsetLeftAndRight(offsetLeft);// 移动相应量.
        }
        // ===================================================================
        
        // 确定移除Child的位置和个数.
        childCount = getChildCount();
        // Forward: leading children whose right edge is at or before 0 are recycled until the
        // first still-visible one; recycleIndex stays 0, so the detached range starts at child 0.
        if (nextPosition) {
            for (int x = 0; x < childCount; x++) {
                View child = getChildAt(x);
                if (child.getRight() > paddingTop) {
                    break;
                } else {
                    recycleCount++;
                    mRecycler.addScrapView(child);
                }
            }
        } else {
            // Backward: trailing children whose left edge lies strictly past mRowWidth are
            // recycled; recycleIndex ends at the lowest such index, so the detached range is a
            // contiguous tail.
            for (int x = childCount - 1, it = mRowWidth; x >= 0; x--) {
                View child = getChildAt(x);
                if (child.getLeft() > it) {
                    recycleIndex = x;
                    recycleCount++;
                    mRecycler.addScrapView(child);
                } else {
                    break;
                }
            }
        }
        
        // 移除Child.
        detachViewsFromParent(recycleIndex, recycleCount);
        // fillRight takes mFirstPosition from the new first child's tag, but only while any
        // child remains.
        if (nextPosition) {
            // 填充新元素.
            fillRight();
        } else {
            // Backward filling prepends items leftward from the current first child's left edge
            // until that edge reaches 0 or position 0 has been added.
            View child = getChildAt(0);
            int position = 0;
            int left = 0;
            if (child != null) {
                position = mFirstPosition - 1;
                left = child.getLeft();
            } else {
                // With no child left, the row is rebuilt from its right edge, starting at the last
                // position of the first row: 6 columns and 20 items give position 5, laid leftward
                // from mRowWidth.
                position = Math.min(mColumnCount - 1, mItemCount - 1);
                left = mRowWidth;
                mReachedEdge = true;
            }
            // Each new view's left becomes the next right edge, and mFirstPosition is updated per
            // view so it keeps matching child 0.
            while (left > 0 && position >= 0) {
                child = makeAndAddView(position, left, false);
                left = child.getLeft(); // 左侧位置.
                mFirstPosition = position;
                position--;
            }
        }
        
        if (mListener != null) {
            getChildAt(0).getLeft();
        }
        // 绘制.
        onScrollChanged(0, 0, 0, 0);
        invalidate();
    }
    
    /**
     * 重置.
     */
    private void resetList() {
        // Drops every child without requesting layout and marks "no first position" with -1.
        removeAllViewsInLayout();
        mFirstPosition = -1;
        invalidate();
    }
    
    /**
     * 向尾填充Item.
     */
    private void fillRight() {
        // mRowWidth is a whole number of columns, so it can be a few pixels narrower than the view
        // itself.
        int rightEnd = mRowWidth;
        // 第一个:Index，最后一个：Right.
        int index = 0;
        int viewLeft = 0;
        // 当前View个数-及最终所需填充的个数.
        int count = getChildCount();
        int itemCount = mItemCount;
        
        // 获取Index;
        if (count > 0) {
            // Re-reads child 0's tag because scrollContent may have just detached leading
            // children.
            mFirstPosition = (Integer) (getChildAt(0).getTag());
        }
        
        View child = getChildAt(count - 1);// 得到最后一子View.
        if (child != null) {// 向后添加子项--获取子项位置，和子项最后的位置.
            // The next position is one past the last attached child, and the new view starts at
            // its right edge.
            index = mFirstPosition + count;
            viewLeft = child.getRight();
        } else {
            // 自动定位到第一项目.
            mFirstPosition = 0;
            mReachedEdge = true;
        }
        
        // 添加.
        while (viewLeft < rightEnd && index < itemCount) {
            child = makeAndAddView(index, viewLeft, true);
            
            viewLeft = child.getRight();
            index++;
        }
    }
    
    /**
     * 清除按下状态.
     */
    private void clearPressedState() {
        // Called on ACTION_UP, ACTION_CANCEL and the first scroll of a drag.
        for (int x = getChildCount() - 1; x >= 0; x--) {
            getChildAt(x).setPressed(false);
        }
        setPressed(false);
    }
    
    /**
     * These package-level static methods give other classes in this package access to this view's
     * private members.
     */
    static void removeDetachedChild(FixedGallery gallery, View view) {
        gallery.removeDetachedView(view, true);
    }
    
    static void scrollGallery(FixedGallery gallery, int scrollDx) {
        gallery.scrollContent(scrollDx);
    }
    
    /**
     * 将第一个Item对齐到列边界.
     */
    static void scrollIntoSlots(FixedGallery gallery) {
        // Only a first child hanging past the left edge is snapped; dx is how much of it is
        // hidden. Past half a column, distance becomes dx minus mItemWidth, with the opposite
        // sign. Example: mItemWidth 100, left -70 gives -30; left -30 gives 30.
        if (gallery.getChildCount() != 0) {
            View firstChild = gallery.getChildAt(0);
            if (firstChild.getLeft() < 0) {
                int dx = 0 - firstChild.getLeft();
                int distance = Math.abs(dx) > gallery.mItemWidth / 2
                        ? (dx > 0 ? -gallery.mItemWidth : gallery.mItemWidth) + dx
                        : dx;
                gallery.mFlingRunner.smoothScrollBy(distance);
                gallery.invalidate();
            }
        }
    }
    
    /**
     * Clears mReachedEdge and always returns false.
     */
    static boolean clearReachedEdge(FixedGallery gallery) {
        gallery.mReachedEdge = false;
        return false;
    }
    
    public final BaseAdapter getBaseAdapter() {
        return mAdapter;
    }
    
    public final void setBaseAdapter(BaseAdapter adapter) {
        // The old adapter is unregistered and its child views removed before the new adapter is
        // attached.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
            resetList();
        }
        mItemCount = 0;
        mAdapter = adapter;
        mFirstPosition = -1;
        // Clear
        mRecycler.clear();
        if (mAdapter != null) {
            mItemCount = mAdapter.getCount();
            mAdapter.registerDataSetObserver(mDataObserver);
            // An empty adapter leaves mFirstPosition at -1; otherwise layout starts from position
            // 0.
            mFirstPosition = (mItemCount <= 0) ? -1 : 0;
        } else {
            resetList();
        }
        requestLayout();// Mark for Layout.
    }
    
    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }
    
    @Override
    public View getSelectedView() {
        // No selection is tracked: this always returns null and setSelection ignores its argument.
        return null;
    }
    
    @Override
    public boolean onDown(MotionEvent e) {
        // 停止惯性滚动.
        mFlingRunner.stop();
        
        int x = (int) e.getX();
        int y = (int) e.getY();
        
        Rect frame = mHitRect;
        if (frame == null) {
            mHitRect = new Rect();
            frame = mHitRect;
        }
        int itemIndex = -1;// 按下的View索引.
        // Hit-testing runs from the last, topmost child down and takes the first visible child
        // containing the point; its position is mFirstPosition plus its child index.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(frame);
                if (frame.contains(x, y)) {
                    itemIndex = mFirstPosition + i;
                    break;
                }
            }
        }
        // 得到被按下的项目索引.
        mDownPosition = itemIndex;
        // 通知被压View.
        if (mDownPosition >= 0) {
            mDownView = getChildAt(mDownPosition - mFirstPosition);
            mDownView.setPressed(true);
        }
        // Marks a fresh touch so that the first onScroll clears the pressed highlight.
        mTouchDown = true;
        // Returning true here lets the GestureDetector deliver the rest of the gesture.
        return true;
    }
    
    // 响应快速滑动，启动惯性滚动.
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // 使用-velocityX进行反向惯性计算.
        mFlingRunner.fling((int) (-velocityX));
        return true;
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int count = mItemCount;
        // With no items there is nothing to lay out, so all children are removed.
        if (count == 0) {
            resetList();
        } else {
            // Child 0 is captured before detaching so its left offset can be kept if the same item
            // leads again.
            View firstView = getChildAt(0);
            int childCount = getChildCount();
            
            ViewRecycler reRecycler = mRecycler;
            int firstIndex = mFirstPosition;
            // Every child goes to the recycler and is detached, so each layout pass rebuilds the
            // row from scratch.
            for (int x = 0; x < childCount; x++) {
                View scapView = getChildAt(x);
                reRecycler.addScrapView(scapView);
            }
            detachAllViewsFromParent();// 从父ViewGroup中分离.
            int firstPosition = firstIndex;
            // Pulled back so a full row shows when possible. Example: 20 items, 6 columns, first
            // position 17: 17 + 6 > 20, so it becomes 14; with 4 items it becomes 0.
            if (firstPosition + mColumnCount > mItemCount) {
                firstPosition = mItemCount > mColumnCount ? mItemCount - mColumnCount : 0;
            }
            
            // 位移.
            int firstLeft = 0;
            // The scrolled offset is kept only when the old first child held the same position;
            // otherwise the row starts flush at x 0.
            if (firstView != null && (Integer) firstView.getTag() == firstPosition) {
                firstLeft = firstView.getLeft();// 位移.
            }
            mFirstPosition = firstPosition;
            // The first view is placed at firstLeft, then fillRight continues after it, since
            // child 0's tag now matches mFirstPosition.
            makeAndAddView(firstPosition, firstLeft, true);
            fillRight();
            invalidate();
        }
    }
    
    
    @Override
    public void onLongPress(MotionEvent e) {
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width & Height.
        mHeightMeasureSpec = heightMeasureSpec;
        /*
         * 确定View的宽度.
         */
        
        int w = getMeasuredWidth() / mColumnCount;
        
        // Integer division drops the remainder: width 605 with 6 columns gives 100-pixel columns
        // and a 600-pixel row.
        mItemWidth = w;
        mRowWidth = mColumnCount * w;
        // 安排所有View的边距测量.
        for (int x = 0; x < getChildCount(); x++) {
            // Existing children are measured again to the new column width.
            View child = getChildAt(x);
            /*
             * Measure Child
             */
            child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }
    
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // 将滚动的反向转换为取反.
        int distanceYi = -1 * (int) distanceX;
        // Only the first scroll event after a down clears pressed state; mTouchDown is reset
        // below.
        if (mTouchDown) {
            clearPressedState();
        }
        // distanceX is the previous x minus the current x, positive when the finger moves left;
        // negated, it becomes a negative offset, which scrollContent treats as moving toward later
        // items.
        scrollContent(distanceYi);
        // 滚动后无意义.TouchDown为False.
        mTouchDown = false;
        return true;
    }
    
    @Override
    public void onShowPress(MotionEvent e) {
    }
    
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        boolean retval = false;
        // A click fires only when onDown hit an item; the id comes from the adapter for that
        // position.
        if (mDownPosition >= 0) {
            long longiditem = mAdapter.getItemId(mDownPosition);
            performItemClick(mDownView, mDownPosition, longiditem);
            retval = true;
        }
        return retval;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean gr = mGestureDetector.onTouchEvent(event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            // The runner is stopped with true only when the detector reports the up as unhandled,
            // meaning neither onFling nor a hit tap consumed it.
            if (!gr) {
                FlingRunnable.stop(mFlingRunner, true);
            }
            clearPressedState();
        } else if (action == MotionEvent.ACTION_CANCEL) {
            clearPressedState();
        }
        return gr;
    }
    
    @Override
    public void setAdapter(Adapter adapter) {
        // The cast makes any Adapter that isn't a BaseAdapter throw ClassCastException.
        setBaseAdapter((BaseAdapter) adapter);
    }
    
    @Override
    public void setSelection(int position) {
        
    }
}
