package com.belvodex.menu.ui.activitys;

import android.view.View;

import com.belvodex.menu.ui.views.SelectionListener;

/**
 * Keeps the step indicator on the page the flow switched to. The indicator row shows on steps one
 * and two and hides on step three, as when a step title is tapped.
 */
final class StepSwitchListener implements SelectionListener {

	final UgcTaskDetailActivity activity;

	StepSwitchListener(UgcTaskDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSelected(int index) {
		activity.stepIndicator.moveTo(index);
		activity.indicatorLayout.setVisibility(index == 2 ? View.GONE : View.VISIBLE);
	}

}
