/*
 * Helpers around the app-wide location session. One reuses a flagged location or starts a new
 * lookup and reports through a LocationCallback; the other stores a user-chosen city and switches
 * to it.
 */
package com.belvodex.menu.common;

import android.content.Context;

import com.belvodex.menu.Application;
import com.belvodex.menu.beans.SupportCitysInfo.SupportCity;
import com.belvodex.menu.business.LocationInfo;
import com.belvodex.menu.business.LocationService;
import com.belvodex.menu.business.city.CityManager;
import com.dortefen.android.lib.util.http.HttpExecutor;

import java.util.Observer;

public final class CityHelper {

	/**
	 * When not restarting and the stored location is flagged, the callback gets it at once and
	 * null is returned. An exception while checking connectivity or starting location reports
	 * empty and returns null. Otherwise the registered CityLocationObserver is returned.
	 */
	public static Observer observeCityLocation(final Context context,
			final boolean restart, final LocationCallback callback) {
		final LocationService session = Application.getAppServices();
		if (!restart && session.getLocationInfo().isFlag()) {
			if (session.getLocationInfo().isFlag()) {
				callback.onSuccess(session.getLocationInfo());
				return null;
			}
		} else {
			try {
				if (HttpExecutor.isConnected()) {
					session.startLocation(true);
				} else {
					callback.onEmpty();
				}
			} catch (final Exception e) {
				callback.onEmpty();
				return null;
			}
		}
		final Observer obs = new CityLocationObserver(session, callback,
				context);
		session.addObserver(obs);
		return obs;
	}

	public static void saveCity(final Context context,
			final SupportCity city) {
		final LocationInfo locationInfo = Application.getAppServices()
				.getLocationInfo();
		// Clears the coordinates, copies the chosen city's fields, marks it enabled and saves to
		// preferences, all before CityManager is told to change city.
		locationInfo.setLatitude(null);
		locationInfo.setLongitude(null);
		locationInfo.setCityId(city.getId());
		locationInfo.setCityName(city.getCity());
        locationInfo.setCityHomeType(city.getDisplaytag());
        locationInfo.setCityHomeCount(city.getCount());
		locationInfo.setCityEnabled(true);
		locationInfo.saveToPrefs(context);

		CityManager.getInstance().changeCity(context, true);
	}

}
