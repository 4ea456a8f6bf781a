package com.belvodex.menu.ui.activitys;

import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on the dimmed area around the picture menu closes the menu. Touches are consumed so the
 * page under it does not react.
 */
final class ShootMenuTouchListener implements View.OnTouchListener {

	final UgcTaskDetailActivity activity;

	ShootMenuTouchListener(UgcTaskDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			v.setVisibility(View.GONE);
		}
		return true;
	}

}
