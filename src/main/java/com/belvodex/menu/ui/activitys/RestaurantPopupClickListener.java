/*
 * Clicking the shown map popup hides it and refreshes the map view so the change is redrawn.
 */
package com.belvodex.menu.ui.activitys;

import com.baidu.mapapi.map.PopupClickListener;

final class RestaurantPopupClickListener implements
		PopupClickListener {

	final RestaurantOverlayActivity activity;

	RestaurantPopupClickListener(RestaurantOverlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClickedPopup(int index) {
		activity.popupOverlay.hidePop();
		activity.mapView.refresh();
	}

}
