package com.belvodex.menu.ui.views.listview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * Earlier variant of {@link GroupPinnedExpandableListView} that measures, lays
 * out and draws the pinned header itself.
 */

public class GroupPinnedExpandableListView_bak extends ExpandableListView {

	/** Frames for which the pinned header is laid out again */
	int pendingFrames;

	/** Whether the current touch sequence started on the pinned header */
	boolean touchOnHeader;

	private GroupPinnedListAdapter pinnedAdapter;

	/** Pinned header view */
	private View pinnedHeader;

	/** Whether or not a pinned header is currently showing */
	private boolean pinnedVisible;

	/** The header's width (in px) */
	private int headerWidth;

	/** The header's height (in px) */
	private int headerHeight;

	/** Position of previous group */
	private int lastPosition;

	private OnPinnedGroupChangeListener pinnedListener;

	private boolean positionChanged;

	private int measureWidthSpec;

	private int measureHeightSpec;

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the list rows so the header covers them.
		super.dispatchDraw(canvas);
		// If the pinned header is visible, draw it directly
		if (pinnedVisible) {
			drawChild(canvas, pinnedHeader, getDrawingTime());
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = true;
		int action = ev.getAction();
		float x = ev.getX();
		float y = ev.getY();
		Rect r = new Rect();

		// A touch sequence belongs to the header only if DOWN lands inside it and the header
		// consumes it. All later events of that sequence then go to the header.
		if (action == MotionEvent.ACTION_DOWN) {
			touchOnHeader = false;
			if (pinnedVisible && pinnedHeader != null) {
				pinnedHeader.getHitRect(r);
			}
			if (r.contains((int) x, (int) y)
					&& pinnedHeader.dispatchTouchEvent(ev)) {
				Log.d("ly", "action=" + action);
				touchOnHeader = true;
				return result;
			}
		}

		if (touchOnHeader) {
			Log.d("ly", "action=" + action);
			result = pinnedHeader.dispatchTouchEvent(ev);
		} else {
			result = super.dispatchTouchEvent(ev);
		}
		return result;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		int firstGroup = getFirstVisiblePosition() - getHeaderViewsCount();
		if (pinnedAdapter != null) {
			// 0 hides the header (a list header row is at the top), 1 pins it at the top, and 2
			// lets the next group push it up.
			switch (pinnedAdapter.isPushedUp() ? 2 : firstGroup == -1 ? 0 : 1) {
			case 0:
				pinnedVisible = false;
				break;

			case 1:
				if (pinnedHeader != null) {
					int group = pinnedAdapter.getGroupPosition();
					// If the group changed, readjust the header
					if (lastPosition != group || pinnedAdapter.isHeaderChanged()) {
						lastPosition = group;
						positionChanged = false;
						// After a group change, the header is laid out again on the next three
						// layout passes.
						pendingFrames = 3;
						GroupPinnedListAdapter adapter = pinnedAdapter;
						View header = pinnedHeader;
						if (pinnedListener != null) {
							OnPinnedGroupChangeListener listener = pinnedListener;
						}
						measureChild(pinnedHeader, measureWidthSpec,
								measureHeightSpec);
						requestLayout();
						Log.i("GroupPinnedExpandableListView",
								"PINNED_HEADER_VISIBLE position change");
					}

					// Layout if the top isn't correct
					if (pinnedHeader.getTop() != 0 || pendingFrames-- > 0) {
						pinnedHeader.layout(0, 0, headerWidth, headerHeight);
					}
					pinnedVisible = true;
				}
				break;

			default: {
				// Get the child that we use to decide where to put the
				// pinned header
				View child = getChildAt(0);
				if (child != null) {
					int childBottom = child.getBottom();
					int height = pinnedHeader.getHeight();

					// If the bottom is less than the header height,
					// we start pushing it up
					int y;
					if (childBottom < height) {
						// A negative y moves the header up by as much as the first row's bottom
						// falls short of the header height.
						y = childBottom - height;
					} else {
						y = 0;
					}

					int group = pinnedAdapter.getGroupPosition();
					GroupPinnedListAdapter adapter = pinnedAdapter;
					View header = pinnedHeader;
					if (lastPosition != group) {
						lastPosition = group;
						if (pinnedListener != null) {
							OnPinnedGroupChangeListener listener = pinnedListener;
						}
						measureChild(pinnedHeader, measureWidthSpec,
								measureHeightSpec);
						requestLayout();
					}

					if (pinnedHeader.getTop() != y) {
						pinnedHeader.layout(0, y, headerWidth, headerHeight + y);
					}
					pinnedVisible = true;
				}
				break;
			}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// If there is a pinned header, measure it and store
		if (pinnedHeader != null) {
			// The specs are kept so the header can be measured again when its group changes in
			// onLayout.
			measureWidthSpec = widthMeasureSpec;
			measureHeightSpec = heightMeasureSpec;
			measureChild(pinnedHeader, widthMeasureSpec, heightMeasureSpec);
			headerWidth = pinnedHeader.getMeasuredWidth();
			headerHeight = pinnedHeader.getMeasuredHeight();
		}
	}

	protected GroupPinnedExpandableListView_bak() {
		super(null);
	}
}
