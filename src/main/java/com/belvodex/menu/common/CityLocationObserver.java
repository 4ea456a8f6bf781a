/*
 * Maps the state of each LocationResult posted by the LocationService observable to a
 * LocationCallback call. On a state-4 result it resolves the city name against the supported-city
 * list and updates the shared LocationInfo. States 2 and 4 end by unregistering the observer; any
 * other state leaves it registered for later results.
 */
package com.belvodex.menu.common;

import android.content.Context;
import android.text.TextUtils;

import com.belvodex.menu.beans.SupportCitysInfo;
import com.belvodex.menu.beans.SupportCitysInfo.SupportCity;
import com.belvodex.menu.business.LocationInfo;
import com.belvodex.menu.business.LocationService;
import com.belvodex.menu.business.SupportDataManager;
import com.dortefen.android.lib.location.LocationResult;

import java.util.Observable;
import java.util.Observer;

final class CityLocationObserver implements Observer {

	final LocationService session;
	final LocationCallback callback;

	final Context context;

	CityLocationObserver(final LocationService session,
			final LocationCallback callback, final Context context) {
		this.session = session;
		this.callback = callback;
		this.context = context;
	}

	@Override
	public void update(final Observable observable, final Object data) {
		final LocationResult result = (LocationResult) data;
		final LocationInfo info = session.getLocationInfo();
		// State 0 reports failure and returns before deleteObserver, as does any unlisted state,
		// so the observer keeps listening.
		switch (result.state) {
		case 0: {
			callback.onFailure();
			return;
		}
		case 4: {
			final String lat = result.location.latitude;
			final String lon = result.location.longitude;
			String cityName = result.location.cityName;
			final String address = result.location.address;

			final String debugInfo = "lat:" + lat + ",lon:" + lon + ",cityname="
					+ cityName + ",address=" + address + "|cityid="
					+ result.location.cityId;

			final SupportCitysInfo supportCitysResponse = SupportDataManager
					.getInstance().getSupportCitys(context);
			String cityId = "";

			final boolean loc = true;
			boolean enabled = false;

			// The flag is set before the city-name check, so it stays true even when an empty name
			// leads to onEmpty.
			info.setFlag(loc);

			if (!TextUtils.isEmpty(cityName)) {
				int count = 0;
				String cityHomeType = null;
				if (supportCitysResponse != null) {
					// Only a name found among the supported cities sets cityId and enabled;
					// otherwise cityId stays empty, enabled false, count 0 and home type null.
					final SupportCity supportdata = supportCitysResponse
							.getSupportCity(cityName);
					if (supportdata != null) {
						enabled = true;

						cityId = String.valueOf(supportdata.getId());
						cityName = supportdata.getCity();
                        cityHomeType = supportdata.getDisplaytag();
                        count = supportdata.getCount();
					}
				}

				final LocationInfo curlocation = new LocationInfo();
				curlocation.setLatitude(lat);
				curlocation.setLongitude(lon);
				curlocation.setCityName(cityName);
				curlocation.setCityId(cityId);
				curlocation.setCityEnabled(enabled);
				curlocation.setLocationText(address);
                curlocation.setCityHomeType(cityHomeType);
                curlocation.setCityHomeCount(count);

				info.setParent(curlocation);

				// Inherits when no city is stored or the stored one matches the located one:
				// stored "12" with located "12" inherits, stored "7" does not.
				if (TextUtils.isEmpty(info.getCityId())
						|| info.getCityId().equals(cityId)) {
					info.inheritFrom(context);
				}

				info.setTimestamp(System.currentTimeMillis());
				info.setFlag(true);
				callback.onSuccess(info);

			} else {
				callback.onEmpty();
			}

			break;
		}
		case 2: {
			// State 2 resets the timestamp to zero and clears the flag before reporting empty.
			info.setTimestamp(0L);
			info.setFlag(false);
			callback.onEmpty();

			break;
		}
		default:
			return;
		}
		session.deleteObserver(this);
	}
}
