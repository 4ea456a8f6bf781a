/*
 * Main-thread handler for the location service: it decides which results reach observers, marks
 * the locator down and schedules the next background check.
 */
package com.belvodex.menu.business;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dortefen.android.lib.location.LocationResult;

/**
 * 定位完成之后的handle
 * 
 */
final class LocationHandler extends Handler {

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case LocationService.MSG_LOCATION_RESULT:
			LocationResult result = (LocationResult) msg.obj;
			// An instant request dispatches whatever arrives, failures included. A background
			// check dispatches only a state-4 result whose location differs from the last
			// dispatched one, or one that follows a non-4 result.
			if (owner.locating) {
				owner.dispatchResult(result);
				owner.locating = false;
			} else if (result.state == 4) {
				if (owner.lastResult.state != 4
						|| !owner.lastResult.location.equals(result.location)) {
					owner.dispatchResult(result);
				}
			}
			owner.state = LocationService.STATUS_DOWN;
			removeMessages(LocationService.MSG_CHECK_LOCATION);
			// Any pending check is removed first, so only one re-check, 30 minutes later, is
			// queued.
			sendMessageDelayed(obtainMessage(LocationService.MSG_CHECK_LOCATION),
					LocationService.INTEVAL_CHECK_LOCATION);
			break;
		case LocationService.MSG_CHECK_LOCATION:
			// false makes this a background check, dispatched only when the location has changed.
			owner.startLocation(false);
			break;
		default:
			break;
		}
	}

	LocationHandler(LocationService locationservice, Looper looper) {
		super(looper);
		owner = locationservice;
	}

	final LocationService owner;

}
