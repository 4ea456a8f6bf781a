/*
 * A RelativeLayout that reports each click and long click to TrackReporter once the framework's
 * performClick or performLongClick says a listener handled it. The event is named by the resource
 * entry name of the view's id. Listeners passed to the setters are remembered as TrackParams
 * providers when they implement the tracking interfaces, and each action type reads its own
 * provider.
 */
package com.dortefen.appcommons.track;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 可跟踪相对布局
 * 
 */
public class TrackerRelativeLayout extends RelativeLayout {

	private ClickParamsProvider clickListener;
	private LongClickParamsProvider longClickListener;

	private void reportAction(ActionType actionType) {
		// NO_ID yields a null tag, so nothing is logged. An id without a resource entry throws
		// Resources.NotFoundException from this lookup.
		final String tag = this.getId() == NO_ID ? null
				: this.getContext().getResources().getResourceEntryName(this.getId());
		if (tag != null) {
			// Only click and long click reach TrackReporter.
			switch (actionType) {
			case ACTION_CLICK:
				TrackReporter.reportClick(this.clickListener, tag, actionType);
				break;
			case ACTION_LONGCLICK:
				TrackReporter.reportLongClick(this.longClickListener, tag, actionType);
				break;
			}
		}
	}

	@Override
	public boolean performClick() {
		final boolean performed = super.performClick();
		if (performed) {
			this.reportAction(ActionType.ACTION_CLICK);
		}
		return performed;
	}

	@Override
	public boolean performLongClick() {
		final boolean performed = super.performLongClick();
		if (performed) {
			this.reportAction(ActionType.ACTION_LONGCLICK);
		}
		return performed;
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
		if (l instanceof ClickParamsProvider) {
			this.clickListener = (ClickParamsProvider) l;
		}
	}

	@Override
	public void setOnLongClickListener(OnLongClickListener l) {
		super.setOnLongClickListener(l);
		if (l instanceof LongClickParamsProvider) {
			this.longClickListener = (LongClickParamsProvider) l;
		}
	}

	protected TrackerRelativeLayout() {
		super(null);
	}

	/** The constructor the layout inflater calls for the view in a layout. */
	public TrackerRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
