/*
 * Runs when the user moves the people-count selector, and refills the per-category dish-count
 * fields with counts saved for that number of people. A selection of 1 is treated as 2. Nothing
 * changes when the count equals the reservation's current one, when no counts are saved for it, or
 * when the saved list length differs from the number of fields.
 */
package com.belvodex.menu.ui.activitys;

import android.widget.EditText;

import com.belvodex.menu.Application;
import com.belvodex.menu.ui.views.IndexSelectListener;

import java.util.List;

/**
 * 用户点餐人数选择监听器
 */
final class PeopleCountChangeListener implements IndexSelectListener {
	final QuickMenuController outter;

	PeopleCountChangeListener(QuickMenuController controller) {
		this.outter = controller;
	}

	@Override
	public void onIndexSelected(int count) {
		if (count == 1) {
			count = 2;
		}
		if (outter.savedPeopleCounts != null
				&& count != Application.getReservation().getPeoplenum()) {
			List<Integer> counts = outter.savedPeopleCounts.get(count);
			if ((counts != null)
					&& (outter.dishCountEdits.size() == counts.size())) {
				// Entry i of the saved list goes into field i, which showTemplates created for
				// category i.
				int s = outter.dishCountEdits.size();
				for (int index = 0; index < s; index++) {
					EditText et = outter.dishCountEdits.get(index);
					Integer dishCount = counts.get(index);
					et.setText(dishCount + "");
				}
			}
		}
	}
}
