/*
 * A ListView with pull-to-refresh at the top and load-more at the bottom. Touch moves grow a
 * PagingListViewHeader or the bottom margin of a PagingListViewFooter. On release the view decides
 * whether to call PagingCallback.onRefresh or onLoadMore, then animates both back using one shared
 * Scroller, which computeScroll applies according to scrollMode. Callers end each cycle with
 * finishRefresh or finishLoadMore. The view also forwards scroll events to the listener given to
 * setOnScrollListener, and on every draw and layout it reports the visible data range to a
 * VisibleRangeAdapter.
 */
package com.belvodex.menu.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.belvodex.menu.R;
import com.dortefen.appcommons.adapter.VisibleRangeAdapter;

/****
 * ListView with refresh view at the top of list and loading more view
 */
public class PagingListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * A value of -1 means no gesture is being tracked. It is reset on any action other than down
	 * or move and reseeded from the next event seen.
	 */
	private float lastY = -1; // save event y
	private Scroller scroller; // used for scroll back
	private OnScrollListener scrollListener; // user's scroll listener
	private PagingCallback pagingListener;
	private final int animDuration = 400; // scroll back animation duration

	private PagingListViewHeader header;
	private boolean headerVisible = true;
	private boolean refreshing = false;
	RelativeLayout headerContent; // 显示文字内容
	/**
	 * Header height above which a release starts a refresh. While refreshing, the header settles
	 * at this height instead of closing.
	 */
	int refreshThreshold; // ＞这个位移，认为要刷新

	private PagingListViewFooter footer;
	private boolean pagingEnabled;
	private boolean loadingMore;
	private boolean footerAdded = false;
	private String footerHint;

	private int lastItemCount;
	/**
	 * Only one Scroller exists, so this field is set before each startScroll to tell computeScroll
	 * whether to drive the header height or the footer margin.
	 */
	private int scrollMode;// REFRESHING_LOADING_INC:下拉刷新表头 LOADING_MORE:加载更多
	final static int REFRESHING_LOADING_INC = 0;
	final static int LOADING_MORE = 1;

	private final Handler handler = new Handler();
	/**
	 * Posted by showLoadFailed and removed by startLoadMore, so it cannot run after a new load has
	 * begun.
	 */
	private final Runnable hideFooterTask = new HideFooterTask(this);

	public final void setPagingListener(PagingCallback listener) {
		this.pagingListener = listener;
	}

	public PagingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PagingListView(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// The super method is called because this class overrides setOnScrollListener to only
		// store the caller's listener. The list reports to this object, which forwards the events.
		super.setOnScrollListener(this);

		// init header view
		header = new PagingListViewHeader(context);
		headerContent = (RelativeLayout) header
				.findViewById(R.id.paginglist_header_content);
		addHeaderView(header);

		// init footer view
		footer = new PagingListViewFooter(context);
		header.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer);
		}
	}

	/**
	 * With paging off, the footer loses its click handler, goes to STATE_HIDE, and its content is
	 * hidden or kept visible. With paging on, the loading flag is cleared, the footer shows either
	 * the load-next prompt with the hint or the normal state, and it becomes clickable.
	 */
	private void updateFooterState(boolean enablePaging, boolean hideWhenDisable,
			boolean showNextButton, String hint) {
		footerHint = hint;
		pagingEnabled = enablePaging;
		if (!pagingEnabled) { // hide footer when disable all
			footer.setOnClickListener(null);// this can cancel the click effect
			// too
			footer.setStateDefault(PagingListViewFooter.STATE_HIDE);
			if (hideWhenDisable) { // if no more data, hide footer
				footer.hideContent();
			} else { // allow user to click if have more data
				footer.showContent();
			}
		} else {
			// reset the footer
			loadingMore = false;
			footer.showContent();
			if (showNextButton) {
				footer.setState(PagingListViewFooter.STATE_LOAD_NEXT, hint);
			} else {
				footer.setStateDefault(PagingListViewFooter.STATE_NORMAL);
			}
			footer.setOnClickListener(new FooterClickListener(this));
		}
	}

	private void notifyScrollCallback() {
		if (scrollListener instanceof PagingScrollListener) {
			OnScrollListener listener = scrollListener;
		}
	}

	/**
	 * Animates the header to 0, or to refreshThreshold while refreshing. It does nothing if the
	 * header is already closed, or if it is refreshing and already at or below the threshold.
	 * Example: threshold 100, height 160, refreshing gives a scroll from 160 by -60 over 400 ms.
	 */
	private void scrollBackHeader() {
		int finalY;
		int startY = header.getContentHeight();
		if (startY == 0 || (refreshing && startY <= refreshThreshold)) {
			return;
		}
		if (refreshing && startY > refreshThreshold) {
			finalY = refreshThreshold;
		} else {
			finalY = 0; // default: scroll back to dismiss header.
		}
		scrollMode = REFRESHING_LOADING_INC;
		scroller.startScroll(0, startY, 0, finalY - startY, animDuration);
		invalidate();
	}

	final void startLoadMore() {
		// A pending fail-state task is cancelled before the loading state is shown.
		handler.removeCallbacks(hideFooterTask);
		loadingMore = true;
		footer.setStateDefault(PagingListViewFooter.STATE_LOADING);
		if (pagingListener != null) {
			pagingListener.onLoadMore();
		}
	}

	public final void setFooterMode(int mode) {
		footer.setMode(mode);
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset returns false once the animation has finished, which ends the chain
		// of postInvalidate calls.
		if (scroller.computeScrollOffset()) {
			if (scrollMode == REFRESHING_LOADING_INC) {
				header.setVisibleHeight(scroller.getCurrY());
			} else {
				footer.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			notifyScrollCallback();
		}
		super.computeScroll();
	}

	/**
	 * List positions are turned into data indexes by subtracting the header views, then clamped to
	 * 0..count-1. Example: 1 header, 10 items, and visible positions 0 to 11 (the last one is the
	 * footer) give the range 0..9.
	 */
	private void updateVisibleRange() {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			// Header and footer views wrap the caller's adapter, so it is unwrapped before the
			// type check.
			adapter = ((HeaderViewListAdapter) adapter)
					.getWrappedAdapter();
		}
		if (adapter != null && adapter instanceof VisibleRangeAdapter) {
			VisibleRangeAdapter pager = (VisibleRangeAdapter) adapter;
			int count = pager.getDataCount();
			if (count > 0) {
				int headerCount = getHeaderViewsCount();
				int first = getFirstVisiblePosition() - headerCount;
				int last = getLastVisiblePosition() - headerCount;
				if (first < 0) {
					first = 0;
				}
				if (last >= 0) {
					if (last >= count) {
						last = count - 1;
					}
				} else {
					last = 0;
				}
				pager.setVisibleRange(first, last);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		updateVisibleRange();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateVisibleRange();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The item count is kept so onTouchEvent can tell when the last position, the footer, is
		// visible.
		lastItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header grows only when the list is at its top, the header is already open or the
			// finger moves down, and headers are enabled.
			if (getFirstVisiblePosition() == 0
					&& (header.getContentHeight() > 0 || deltaY > 0)
					&& headerVisible) {
				// Movement is divided by 3 to add drag resistance. Example: a 90 px drag adds 30
				// px of header height.
				header.setVisibleHeight((int) (deltaY / 3) + header
						.getContentHeight());
				if (headerVisible && !refreshing) {
					int state = header.getContentHeight() > refreshThreshold ? PagingListViewHeader.STATE_LOAD_MORE_READY
							: PagingListViewHeader.STATE_LOADING_MORE_DEFAULT;
					header.setState(state);
				}
				// The list is kept pinned to its top while the header grows.
				setSelection(0);
				notifyScrollCallback();
			} else if (getLastVisiblePosition() == lastItemCount - 1
					&& (footer.getBottomMargin() > 0 || deltaY < 0)
					&& pagingEnabled) {
				// The footer mirrors the header: upward movement (negative delta) adds a third of
				// its size to the margin, and past 80 px the footer switches to the ready state.
				int bottomMargin = (int) (-deltaY / 3) + footer.getBottomMargin();
				if (pagingEnabled && !loadingMore && bottomMargin > 80) {
					footer.setState(PagingListViewFooter.STATE_READY, footerHint);
				}
				footer.setBottomMargin(bottomMargin);
			}
			break;
		// Up, cancel and any other action end the gesture. refreshing is set before
		// scrollBackHeader, so the header settles at the threshold instead of closing.
		default:
			lastY = -1;
			if (headerVisible && header.getContentHeight() > refreshThreshold) {
				refreshing = true;
				header.setState(PagingListViewHeader.STATE_LOADING_MORE_LOADING);
				if (pagingListener != null) {
					pagingListener.onRefresh();
				}
			}
			scrollBackHeader();
			// Loading starts only when released past 80 px with paging on. The margin is animated
			// back to 0 in every case where it is above 0.
			if (pagingEnabled && footer.getBottomMargin() > 80) {
				startLoadMore();
			}
			int bottomMargin = footer.getBottomMargin();
			if (bottomMargin > 0) {
				scrollMode = LOADING_MORE;
				scroller.startScroll(0, bottomMargin, 0, -bottomMargin, animDuration);
				invalidate();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	public final void finishRefresh() {
		// The flag is cleared first so that scrollBackHeader closes the header fully.
		if (refreshing) {
			refreshing = false;
			scrollBackHeader();
		}
	}

	public final void setPagingState(boolean enable, boolean hideWhenDisable) {
		updateFooterState(enable, hideWhenDisable, false, null);
	}

	public final void enableLoadMore(String text) {
		updateFooterState(true, false, true, text);
	}

	public final void finishLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			footer.setStateDefault(PagingListViewFooter.STATE_NORMAL);
		}
	}

	public final void setPagingEnabled(boolean enable) {
		setPagingState(enable, false);
	}

	public final void showLoadFailed() {
		footer.setStateDefault(PagingListViewFooter.STATE_FAIL);
		// The fail state stays for 2000 ms before hideFooterTask runs, unless a new load cancels
		// it.
		handler.postDelayed(hideFooterTask, 2000);
	}

	public final int getFooterHeight() {
		return footer.getHeight();
	}

	/**
	 * Only the header's content is hidden. With the flag false, moves no longer grow the header
	 * and a release never starts a refresh.
	 */
	public final void setHeaderVisible(boolean headerVisible) {
		this.headerVisible = headerVisible;
		if (!this.headerVisible) {
			headerContent.setVisibility(View.GONE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}
}
