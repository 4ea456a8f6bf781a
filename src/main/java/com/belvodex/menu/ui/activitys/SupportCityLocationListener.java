/*
 * Location callback that fills the activity's header city entry, refreshes the city list and logs
 * a "reloadlocation_in" event with a result code. Success with an enabled parent city stores its
 * name and id (code 0). Success with a disabled parent city keeps the name but sets id "-3" (code
 * 2). No location sets id "-2" with an error label (code 1). Failure sets id "-1" with the
 * in-progress label (code 3).
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.R;
import com.belvodex.menu.business.LocationInfo;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.LocationCallback;

final class SupportCityLocationListener implements LocationCallback {

	final SupportCityActivity activity;

	SupportCityLocationListener(SupportCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onEmpty() {
		EventTracker.trackEvent(activity.getBaseContext(), "reloadlocation_in", "1");
		activity.headerCity.setId("-2");
		activity.headerCity.setCity(activity.getString(R.string.city_location_error));
		activity.cityAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onSuccess(LocationInfo info) {
		if (info.isParentCityEnabled()) {
			EventTracker.trackEvent(activity.getBaseContext(), "reloadlocation_in", "0", info.getParentCityId());
			activity.headerCity.setCity(info.getParentCityName());
			activity.headerCity.setId(info.getParentCityId());
		} else {
			EventTracker.trackEvent(activity.getBaseContext(), "reloadlocation_in", "2", info.getParentCityName());
			activity.headerCity.setCity(info.getParentCityName());
			activity.headerCity.setId("-3");
		}
		activity.cityAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onFailure() {
		EventTracker.trackEvent(activity.getBaseContext(), "reloadlocation_in", "3");
		activity.headerCity.setCity(activity.getString(R.string.city_location_doing));
		activity.headerCity.setId("-1");
		activity.cityAdapter.notifyDataSetChanged();
	}

}
