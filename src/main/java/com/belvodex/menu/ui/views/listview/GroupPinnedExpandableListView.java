package com.belvodex.menu.ui.views.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belvodex.menu.R;

/**
 * List view with pinned group headers at the top. To use this, supply a
 * GroupPinnedAdapter. If you need to know when the pinned header is changing,
 * specify a {@link OnPinnedGroupChangeListener}.
 */

public class GroupPinnedExpandableListView extends ExpandableListView {

	/** Pinned header is hidden */
	private static final int PINNED_HEADER_GONE = 0;

	/** Pinned header is shown at the top */
	private static final int PINNED_HEADER_VISIBLE = 1;

	/** Pinned header is being pushed up by the next group */
	private static final int PINNED_HEADER_PUSHED_UP = 2;

	/**
	 * When false and a pinned listener is set, group changes are not reported and pinnedPosition
	 * keeps its old value.
	 */
	boolean callbackEnabled = true;

	boolean headerEnabled2 = true;

	/**
	 * Stops listener callbacks and clears shadowShown, so the shadow stays hidden again at the
	 * first group.
	 */
	public final void resetCallback() {
		callbackEnabled = false;
		shadowShown = false;
	}

	public GroupPinnedExpandableListView(final Context context) {
		super(context);
		initScrollListener();
	}

	public GroupPinnedExpandableListView(final Context context,
			final AttributeSet attrs) {
		super(context, attrs);
		initScrollListener();
	}

	/** Pinned header view */
	private View pinnedHeader;

	/**
	 * A shadow view, displayed below header. This is shown at bottom of group
	 * header, or at the bottom of pinned header depending on whether the header
	 * is being pushed off
	 */
	private View shadowView;

	// Layout params of the container holding the pinned header
	private RelativeLayout.LayoutParams headerLayoutParams;

	/** Scroll listener on the inside */
	AbsListView.OnScrollListener scrollListener;

	GroupPinnedAdapter pinnedAdapter;

	private int pinnedPosition = -1;

	boolean shadowShown = false;

	private OnPinnedGroupChangeListener pinnedListener;

	private void initScrollListener() {
		// Registered through super because this class's setOnScrollListener only stores the outer
		// listener. PinnedScrollListener forwards events to that listener.
		super.setOnScrollListener(new PinnedScrollListener(this));
	}

	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Groups are indexed without list headers, so a negative value means a list header row is
		// at the top.
		int firstPosition = getFirstVisiblePosition() - getHeaderViewsCount();
		if (headerEnabled2) {
			updatePinnedHeader(firstPosition);
		} else {
			if (pinnedAdapter != null) {
				updatePinnedPosition(pinnedAdapter.getHeaderOffset(firstPosition));
			}
		}
	}

	/**
	 * Returns true when the position changed. It also returns true on every call while the adapter
	 * reports group headers enabled.
	 */
	boolean updatePinnedPosition(int changePostion) {
		boolean toChange = false;
		if (pinnedPosition != changePostion
				|| (pinnedAdapter != null && pinnedAdapter.isGroupHeaderEnabled())) {
			if (pinnedListener != null && callbackEnabled) {
				pinnedPosition = changePostion;
				pinnedListener.onPinnedGroupChanged(pinnedPosition);
			} else if (pinnedListener == null) {
				pinnedPosition = changePostion;
			}
			toChange = true;
		}
		return toChange;
	}

	public final void updatePinnedHeader(final int firstGroup) {

		// If there is no adapter or pinned header, don't do anything
		if (pinnedAdapter == null || pinnedHeader == null) {
			return;
		}

		// Start by resolving the position type
		int viewType = (pinnedAdapter == null ? PINNED_HEADER_GONE
				: pinnedAdapter.isGroupPinnable(firstGroup) ? PINNED_HEADER_PUSHED_UP
						: (firstGroup < 0 ? PINNED_HEADER_GONE
								: PINNED_HEADER_VISIBLE));

		// A pinnable group always counts as pushed up. Otherwise a negative firstGroup (list
		// header at top) hides the pinned header.
		switch (viewType) {

		// Regular group header
		case PINNED_HEADER_VISIBLE:

			if (pinnedHeader != null) {

				// Get the group at that position
				// Pass it off to the abstract adapter
				int changePostion = pinnedAdapter.getHeaderOffset(firstGroup);
				// The header is rebound and relaid only when updatePinnedPosition reports a
				// change.
				if (updatePinnedPosition(changePostion)) {
					pinnedAdapter.getGroupView(changePostion, pinnedHeader,
							null);

					requestLayout();
					String mes = "PINNED_HEADER_VISIBLE change position = "
							+ firstGroup + "|mIsCallBack=" + callbackEnabled;
				}

				// Reset top margin (to stop animation)
				if (headerLayoutParams != null
						&& headerLayoutParams.topMargin != 0) {
					headerLayoutParams.topMargin = 0;
				}
				pinnedHeader.setVisibility(View.VISIBLE);

				// At the first group the shadow stays hidden unless shadowShown is set.
				if (shadowShown || firstGroup != 0) {
					// Move shadow to bottom of pinned header
					shadowView.setVisibility(View.VISIBLE);
				} else { // hide shadowView at top
					shadowView.setVisibility(View.GONE);
				}
			}

			break;

		// Pushed up header
		case PINNED_HEADER_PUSHED_UP:

			// Get the child at which we start drawing our pinned header
			View child = getChildAt(0);
			if (child != null) {

				// Bottom of child is where we show the header
				int childBottomY = child.getBottom();
				// Example: a header 60 px high with the first child's bottom at 40 gives y = -20,
				// moving the header up 20 px. At 60 or more, y is 0.
				int headerHeight = pinnedHeader.getHeight();

				// If the bottom is less than the total height, we start pushing
				// it up
				int y = (childBottomY < headerHeight) ? (childBottomY - headerHeight)
						: 0;

				// Put group above bottom of child
				int changePostion = pinnedAdapter.getHeaderOffset(firstGroup);
				pinnedAdapter.getGroupView(changePostion, pinnedHeader, null);
				updatePinnedPosition(changePostion);
				// The shadow is hidden only on calls where the offset actually changes.
				if (headerLayoutParams != null
						&& headerLayoutParams.topMargin != y) {
					headerLayoutParams.topMargin = y;
					// Hide the shadow while the header is pushed up
					shadowView.setVisibility(View.INVISIBLE);
				}

				pinnedHeader.setVisibility(View.VISIBLE);
			}
			break;

		// The header is bound even while hidden so it shows the current group when it appears
		// again.
		default:
			int changePostion = pinnedAdapter.getHeaderOffset(firstGroup);
			pinnedAdapter.getGroupView(changePostion, pinnedHeader, null);
			pinnedHeader.setVisibility(View.GONE);
			shadowView.setVisibility(View.GONE);
		}

	}

	/**
	 * A header is created only if the list's parent is a RelativeLayout at call time. Each such
	 * call adds another container to that parent.
	 */
	public final void setPinnedAdapter(final BaseAdapter adapter) {
		// Call the superclass
		super.setAdapter(adapter);

		// Are we using a pinned adapter?
		if (adapter instanceof GroupPinnedAdapter) {
			pinnedAdapter = (GroupPinnedAdapter) adapter;

			// Set up the pinned header view
			ViewParent parent = getParent();
			if (parent instanceof RelativeLayout) {
				RelativeLayout p = (RelativeLayout) parent;

				LinearLayout container = new LinearLayout(getContext());
				container.setOrientation(LinearLayout.VERTICAL);
				// The view built here is reused by every later getGroupView call for the pinned
				// header.
				pinnedHeader = pinnedAdapter.getGroupView(0, pinnedHeader,
						container);
				container.addView(pinnedHeader);
				shadowView = new View(getContext());
				shadowView
						.setBackgroundResource(R.drawable.fq_final_order_list_head_shadow);

				// have shadow height
				LinearLayout.LayoutParams shadowLayoutParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, getResources()
								.getDimensionPixelOffset(
										R.dimen.shadow_height));

				shadowView.setLayoutParams(shadowLayoutParams);

				container.addView(shadowView);

				p.addView(container);
				// The container is added first so its params exist. Their topMargin shifts the
				// header while it is pushed up.
				headerLayoutParams = (RelativeLayout.LayoutParams) container
						.getLayoutParams();
				if (headerEnabled2 == false) {
					pinnedHeader.setVisibility(View.GONE);
					shadowView.setVisibility(View.GONE);
				}

			}
		}
	}

	/**
	 * Only stores the listener for forwarding; the internal pinned scroll listener stays
	 * registered.
	 */
	public void setOnScrollListener(final AbsListView.OnScrollListener l) {
		scrollListener = l;
	}

	/**
	 * Sets a listener for group changes.
	 * 
	 * @param pinnedL
	 *            the pinned head change listener
	 */
	public final void setPinnedListener(final OnPinnedGroupChangeListener pinnedL) {
		pinnedListener = pinnedL;
	}

	/**
	 * Sets the group taken as pinned; the next layout reports a change from it. -1 is no group.
	 */
	public final void setPinnedGroup(int groupPosition) {
		pinnedPosition = groupPosition;
	}

	/**
	 * Hides the pinned header
	 */
	public final void hidePinnedHeader() {
		if (pinnedHeader != null) {
			pinnedHeader.setVisibility(View.GONE);
			shadowView.setVisibility(View.GONE);
		}
		// From now on, layout and scrolling only track the pinned position and never show the
		// header.
		headerEnabled2 = false;
	}

	/**
	 * Pinned group scroll listener.
	 */
	private static class PinnedScrollListener implements OnScrollListener {

		private GroupPinnedExpandableListView groupPinnedExpandableListView;

		PinnedScrollListener(
				GroupPinnedExpandableListView groupPinnedExpandableListView) {
			this.groupPinnedExpandableListView = groupPinnedExpandableListView;
		}

		@Override
		public void onScrollStateChanged(final AbsListView view,
				final int scrollState) {
			// Forward to scroll and state listener
			if (groupPinnedExpandableListView.scrollListener != null) {
				groupPinnedExpandableListView.scrollListener.onScrollStateChanged(
						view, scrollState);
			}
		}

		@Override
		public void onScroll(final AbsListView view,
				final int firstVisibleItem, final int visibleItemCount,
				final int totalItemCount) {
			// Get updated group value
			int firstGroup = firstVisibleItem
					- groupPinnedExpandableListView.getHeaderViewsCount();

			// Update pinned view
			if (groupPinnedExpandableListView.headerEnabled2) {
				groupPinnedExpandableListView.updatePinnedHeader(firstGroup);
			} else {
				// just update pin position
				if (groupPinnedExpandableListView.pinnedAdapter != null) {
					// With the header disabled, the pinned position and its listener still follow
					// scrolling.
					groupPinnedExpandableListView.updatePinnedPosition(groupPinnedExpandableListView.pinnedAdapter
							.getHeaderOffset(firstGroup));
				}
			}

			// Forward
			if (groupPinnedExpandableListView.scrollListener != null) {
				groupPinnedExpandableListView.scrollListener.onScroll(view,
						firstVisibleItem, visibleItemCount, totalItemCount);
			}
		}
	}
}
