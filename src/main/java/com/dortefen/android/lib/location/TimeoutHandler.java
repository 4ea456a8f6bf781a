/*
 * Ends a Locator's request when message 1 arrives after the delay. It reports the timeout when
 * Switches.enabled is set, gives the callback null, and tears down the client the same way
 * LocationReceiver does. Other message codes are ignored.
 */
package com.dortefen.android.lib.location;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.crashlytics.android.Crashlytics;
import com.dortefen.android.lib.util.http.Switches;

final class TimeoutHandler extends Handler {
	
	final Locator locator;

	TimeoutHandler(Locator locator, Looper loop){
		super(loop);
		this.locator = locator;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what){
		// locator.handler is this same handler, so removeMessages clears any further queued
		// timeout.
		case 1:{
			if(Switches.enabled){
				Crashlytics.logException(new RuntimeException("time out,error_type=0"));
			}
			locator.callback.onLocation(null);
			locator.handler.removeMessages(1);
			locator.client.unRegisterLocationListener(locator.listener);
			locator.client.stop();
		}
		}
	}
}
