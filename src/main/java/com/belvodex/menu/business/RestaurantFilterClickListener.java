/*
 * Click handler for the restaurant chooser's three buttons: it records a tracking event keyed by
 * the button pressed, then toggles that button's tab through RestaurantFilterLayout.toggleTab.
 */
package com.belvodex.menu.business;

import android.view.View;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.BusinessAreaBean;
import com.belvodex.menu.ui.views.IconButtonLayout;

import java.util.List;

final class RestaurantFilterClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View view) {
		if (view.getId() == R.id.restaurant_chooser_near_btn) {
			com.belvodex.menu.common.EventTracker.trackEvent(owner.getContext(), owner.distanceKey);
			// The near button opens no tab when there is exactly one area with exactly one circle,
			// since there is nothing to choose; the event is still tracked.
			List<BusinessAreaBean.Area> arealist = Application.getBusinessArea().getArealist();
			// 只有一个商圈时不弹出选择
			if (arealist.size() == 1 && arealist.get(0).getCirclelist().size() == 1) {
				return;
			}
		} else if (view.getId() == R.id.restaurant_chooser_category_btn) {
			com.belvodex.menu.common.EventTracker.trackEvent(owner.getContext(), owner.categoryKey);
		} else if (view.getId() == R.id.restaurant_chooser_order_btn) {
			com.belvodex.menu.common.EventTracker.trackEvent(owner.getContext(), owner.sortKey);
		}
		// Any other view id also toggles, with no event; the view must be an IconButtonLayout for
		// the cast to succeed.
		RestaurantFilterLayout.toggleTab(owner, (IconButtonLayout) view, null);
	}

	RestaurantFilterClickListener(RestaurantFilterLayout owner) {
		super();
		this.owner = owner;
	}

	final RestaurantFilterLayout owner;

}
