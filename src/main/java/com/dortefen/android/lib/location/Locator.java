/*
 * Starts a location request on a Baidu LocationClient and arms a timeout on the main thread. Its
 * package-visible fields are shared with LocationReceiver and TimeoutHandler. Both of those finish
 * a request by calling the callback, removing message 1, and unregistering and stopping the
 * client.
 */
package com.dortefen.android.lib.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dortefen.android.lib.util.commons.LogTags;

public class Locator implements LocationTask{
	
	static final String TAG = LogTags.makeLogTag(Locator.class);

	/**
	 * Message 1 on the main looper is the timeout; whichever of the receiver and this handler runs
	 * first removes it.
	 */
	Handler handler = new TimeoutHandler(this, Looper.getMainLooper());
	
	LocationClient client;
	BDLocationListener listener;
	LocationCallback callback;
	
	/**
	 * When client is null, the constructor creates its own client from ctx.
	 */
	public Locator(Context ctx, LocationCallback callback, LocationClient client){
		this.client = client;
		if(this.client == null){
			this.client = new LocationClient(ctx);
		}
		if(this.callback == null){
			this.callback = callback;
		}
		listener = new LocationReceiver(this);
	}
	
	@Override
	public final void start(){
		// Unregistering and stopping first means a repeated start always begins from a stopped
		// client with no listener registered.
		client.unRegisterLocationListener(listener);
		client.stop();
		client.registerLocationListener(listener);
		new LocationClientOption();
		client.start();
		// 40秒后超时
		handler.removeMessages(1);
		// Removing any earlier timeout first leaves at most one pending timeout per Locator.
		handler.sendEmptyMessageDelayed(1, 40*1000);
	}

}
