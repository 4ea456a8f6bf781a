/*
 * Receives the locator's outcome and posts it as a LocationResult to the service's handler, which
 * processes it on the main thread.
 */
package com.belvodex.menu.business;

import android.text.TextUtils;

import com.dortefen.android.lib.location.LocationResult;

/**
 * 定位完成之后的回调
 * 
 */
final class LocationCallback implements com.dortefen.android.lib.location.LocationCallback {

	LocationCallback(LocationService owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onLocation(
			com.dortefen.android.lib.location.LocationInfo info) {
		// Results that arrive while the service is not in state 1 (set by startLocation) are
		// dropped.
		if (owner.state != 1) {
			return;
		}
		if (info == null || TextUtils.isEmpty(info.latitude)
				|| TextUtils.isEmpty(info.longitude)) {
			// startLocation leaves retryCount at 1, so the first empty result brings it to 0 and
			// posts a state-2 result.
			if (--owner.retryCount == 0) {
				owner.handler.obtainMessage(0,
						new LocationResult(2, null)).sendToTarget();
			}
		} else {
			owner.handler.obtainMessage(0,
					new LocationResult(4, info)).sendToTarget();
		}
	}

	final LocationService owner;

}
