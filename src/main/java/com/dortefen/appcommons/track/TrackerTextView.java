/*
 * A TextView that, after super reports a click or long click as handled, logs the event through
 * TrackReporter under the resource entry name of its id. The setters keep a listener that
 * implements ClickParamsProvider or LongClickParamsProvider as the source of TrackParams for that
 * event. With no such provider, TrackReporter logs only the tag and the action type.
 */
package com.dortefen.appcommons.track;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可追踪文本标签
 * 
 */
public class TrackerTextView extends TextView {

	private ClickParamsProvider clickListener;
	private LongClickParamsProvider longClickListener;

	private void reportAction(ActionType actionType) {
		// Views with no id return early. An id without a resource entry is not caught, so the
		// lookup below throws Resources.NotFoundException.
		if (getId() == NO_ID) {
			return;
		}
		final String tag = getContext().getResources().getResourceEntryName(getId());
		if (tag != null) {
			switch (actionType) {
			case ACTION_CLICK:
				TrackReporter.reportClick(clickListener, tag, actionType);
				break;
			case ACTION_LONGCLICK:
				TrackReporter.reportLongClick(longClickListener, tag, actionType);
				break;
			}
		}
	}

	@Override
	public boolean performClick() {
		final boolean performed = super.performClick();
		if (performed) {
			reportAction(ActionType.ACTION_CLICK);
		}
		return performed;
	}

	@Override
	public boolean performLongClick() {
		final boolean performed = super.performLongClick();
		if (performed) {
			reportAction(ActionType.ACTION_LONGCLICK);
		}
		return performed;
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
		if (l instanceof ClickParamsProvider) {
			clickListener = (ClickParamsProvider) l;
		}
	}

	@Override
	public void setOnLongClickListener(OnLongClickListener l) {
		super.setOnLongClickListener(l);
		if (l instanceof LongClickParamsProvider) {
			longClickListener = (LongClickParamsProvider) l;
		}
	}

	protected TrackerTextView() {
		super(null);
	}

	/** The constructor the layout inflater calls for the view in a layout. */
	public TrackerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
