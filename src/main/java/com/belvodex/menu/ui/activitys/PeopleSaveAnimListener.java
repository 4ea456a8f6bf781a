/*
 * Last step of closing the people-count editor. It hides the whole change layout. When the editor
 * was closed with OK, it copies the typed dish counts into the menu's categories. If those counts
 * or the people count changed, it stores the new count in the reservation and reloads
 * recommendations behind a loading message.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.QuickMenuBean;
import com.belvodex.menu.ui.anim.AnimationAdapter;

final class PeopleSaveAnimListener extends AnimationAdapter {

	final PeopleHideAnimListener outter;

	PeopleSaveAnimListener(PeopleHideAnimListener listener) {
		this.outter = listener;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		outter.outter.peopleChangeLayout.setVisibility(View.INVISIBLE);
		if (outter.showEdit) {
			int ct = outter.outter.peopleGallery.getSelectedCount();
			boolean hasChange = false;
			int index = 0;
			// Walks the categories with a parallel index into dishCountEdits, so there must be at
			// least one field per category, in the same order.
			for (QuickMenuBean.DishClassify dish : outter.outter.menu
					.getDishlist()) {
				EditText et = outter.outter.dishCountEdits.get(index);
				int count = 0;
				try {
					// An empty or non-numeric field counts as 0.
					count = Integer.valueOf(et.getText().toString()).intValue();
				} catch (Exception e) {
				}
				if (count != dish.getDishesCount()) {
					dish.setDishesCount(count);
					hasChange = true;
				}
				index++;
			}
			if ((ct != Application.getReservation().getPeoplenum())
					|| (hasChange)) {
				outter.outter.refreshState = 1;
				Application.getReservation().setPeoplenum(ct);
				outter.outter.peopleNumView.setText(ct + "");

				// The bottom buttons stay hidden while the reload runs; onPause then pushes the
				// cart through dishAdapter.refreshCart.
				outter.outter.changeBtn.setVisibility(View.INVISIBLE);
				outter.outter.nextButton.setVisibility(View.INVISIBLE);
				outter.outter.loadingHelper
						.showLoadingRes(R.string.quick_people_loading);
				outter.outter.needRefresh = true;
				outter.outter.loadRecommend(false);
				outter.outter.onPause();
			}

		}
	}
}
