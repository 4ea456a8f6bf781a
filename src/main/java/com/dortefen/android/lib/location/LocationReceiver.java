/*
 * Handles the single fix that the Baidu SDK delivers for a Locator, and uses the Locator's
 * callback, handler, client and listener fields directly. The failure path, the success path and
 * the exception path each call the callback (with null or a LocationInfo), remove the pending
 * timeout message 1, and unregister and stop the client, so the first fix ends the request. Crash
 * reports are sent only when Switches.enabled is set.
 */
package com.dortefen.android.lib.location;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.crashlytics.android.Crashlytics;
import com.dortefen.android.lib.util.http.Switches;

final class LocationReceiver implements BDLocationListener {
	
	final Locator locator;

	LocationReceiver(Locator locator){
		this.locator = locator;
	}

	@Override
	public final void onReceiveLocation(BDLocation location) {
		// Any exception below is caught and becomes a null callback followed by the same teardown,
		// including an exception thrown from the callback itself.
		try{
			// 坐标为0或定位类型为63、162~167时视为定位失败
			if(location.getLatitude() == 0.0d 
					|| location.getLongitude() == 0.0d
					|| 63 == location
						.getLocType() || location.getLocType() >= 162 && location.getLocType() <= 167) {
				// The timeout message is removed so that TimeoutHandler does not report null a
				// second time for this request.
				locator.callback.onLocation(null);
				locator.handler.removeMessages(1);
				locator.client.unRegisterLocationListener(locator.listener);
				locator.client.stop();
				// Type 167 is inside the failure range but is not reported. Type 63 gets this
				// generic report and also the separate one below.
				if(167 != location.getLocType()&& Switches.enabled){
					Crashlytics.logException(new RuntimeException("geo failed ,error_type=0,location.getLocType:" + location.getLocType()));
				}
				if(63 == location
						.getLocType()&& Switches.enabled){
					Crashlytics.logException(new RuntimeException("error_type=4 ,63==location.getLocType()"));

				}
				return;
			}
			StringBuffer sb = new StringBuffer(256);
			sb.append("Addr:").append(location.getAddrStr());
			// Coordinates become strings by concatenation, so 39.9 gives "39.9". The city code
			// fills both cityId and cityDirname.
			LocationInfo info = new LocationInfo("" + location.getLatitude(),
					"" + location.getLongitude(), location.getAddrStr(),
					location.getCityCode(), location.getCityCode(),
					location.getCity());
			
			info.owner = "baidu";
			info.setLocation(location);
			
			// The callback gets the fix before the listener is unregistered and the client is
			// stopped.
			locator.callback.onLocation(info);
			
			locator.handler.removeMessages(1);
			locator.client.unRegisterLocationListener(locator.listener);
			locator.client.stop();

			// An empty street or address does not turn the fix into a failure; it is only reported
			// after the callback already has the fix.
			if(TextUtils.isEmpty(location.getStreet())&& Switches.enabled){
				Crashlytics.logException(new RuntimeException("error_type=6,location.getStreet() is null"));
			}
			if(TextUtils.isEmpty(location.getAddrStr())&& Switches.enabled){
				Crashlytics.logException(new RuntimeException("error_type=5,location.getAddrStr() is null"));
			}
		}catch(Exception e){
			// The catch path repeats the failure teardown, so the client is stopped whether the
			// exception came from the SDK object or from the callback.
			String message = "百度定位失败" + e.toString();
			locator.callback.onLocation(null);
			
			locator.handler.removeMessages(1);
			locator.client.unRegisterLocationListener(locator.listener);
			locator.client.stop();
			if(Switches.enabled){
				Crashlytics.logException(new RuntimeException("geo failed error_type=0,Exception:" + e.getMessage()));
			}
		}
			
	}

	/**
	 * POI results are ignored.
	 */
	@Override
	public final void onReceivePoi(BDLocation location) {
		
	}

}
