package com.belvodex.menu.ui.views;

import android.view.View;

/**
 * Clicks in the distance filter. An item carries its distance as tag and shows it on the toggle
 * button; the toggle button has no tag. Either click then opens or closes the panel.
 */
final class DistanceItemClickListener implements View.OnClickListener {
	final DistanceFilterView filterView;

	DistanceItemClickListener(DistanceFilterView filterView) {
		this.filterView = filterView;
	}

	@Override
	public final void onClick(View v) {
		if (v.getTag() instanceof String) {
			filterView.selectDistance((String) v.getTag());
		}
		filterView.toggleMenu();
	}
}
