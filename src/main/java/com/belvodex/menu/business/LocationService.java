/*
 * Observable location service: startLocation runs a Locator built on the application's
 * LocationClient, and LocationCallback posts its outcome to a main-looper handler. LocationHandler
 * dispatches results to observers and schedules a background check 30 minutes after each handled
 * result. state is 1 while a request runs and STATUS_DOWN once its result is handled. locating
 * marks a request whose result must reach observers whatever it is. Each dispatched result becomes
 * lastResult, which every new observer receives at once.
 */
package com.belvodex.menu.business;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.belvodex.menu.Application;
import com.dortefen.android.lib.location.LocationResult;
import com.dortefen.android.lib.location.LocationTask;
import com.dortefen.android.lib.location.Locator;
import com.dortefen.android.lib.util.commons.LogTags;

import java.util.Observable;
import java.util.Observer;

/**
 * 定位服务
 * 
 */
public class LocationService extends Observable {

	static final String TAG = LogTags.makeLogTag(LocationService.class);
	static final int MSG_LOCATION_RESULT = 0;

	static final int MSG_CHECK_LOCATION = 1;
	/**
	 * 30 × 60 × 1000 = 1,800,000 ms, i.e. 30 minutes between background checks.
	 */
	static final int INTEVAL_CHECK_LOCATION = 30 * 60 * 1000;

	static final int STATUS_DOWN = 2;

	/**定位客户端*/
	LocationTask locationClient;
	
	/**用户定位信息*/
	private LocationInfo locationInfo = new LocationInfo();
	
	/**最近一次定位结果*/
	LocationResult lastResult = new LocationResult(STATUS_DOWN, null);
	
	private Context context;

	private com.dortefen.android.lib.location.LocationCallback callback = new LocationCallback(this);
	
	

	/**
	 * Set to 1 by startLocation and counted down by LocationCallback on each empty result.
	 */
	int retryCount;

	/** 是否需要立即分发定位结果 */
	boolean locating = false;

	/** 定位器状态 */
	public int state = STATUS_DOWN;

	public LocationService(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 获取用户定位信息
	 */
	public final LocationInfo getLocationInfo() {
		return locationInfo;
	}

	public final void setLocationInfo(LocationInfo locationInfo) {
		this.locationInfo = locationInfo;
	}

	/**
	 * 分发定位结果，供后续处理
	 */
	protected final void dispatchResult(LocationResult result) {
		// setChanged is required because Observable.notifyObservers does nothing unless the object
		// is marked changed.
		lastResult = result;
		setChanged();
		notifyObservers(result);
	}

	/**
	 * 启动定位服务
	 */
	public final void startLocation(boolean instantly) {
		// Drops a pending background check, since this call starts a new request.
		handler.removeMessages(MSG_CHECK_LOCATION);
		if (state != STATUS_DOWN) {
			// If a request is already running and this instant call replaces a non-instant one, a
			// state-0 result is dispatched here, and the dispatch below sends another.
			if (instantly && !locating) {
				dispatchResult(new LocationResult(0,
						null));
			}
		}
		locating = instantly;
		state = 1;
		retryCount = 0;
		// The cast requires the application context to be this app's Application.
		LocationClient bClient = ((Application) context.getApplicationContext()).getLocationClient();
		locationClient = new Locator(context, callback, bClient);
		locationClient.start();
		retryCount++;
		// Instant requests notify observers at once with a state-0 result; background ones
		// dispatch nothing until the handler gets a result.
		if (locating) {
			dispatchResult(new LocationResult(0, null));
		}
	}


	@Override
	public void addObserver(Observer observer) {
		super.addObserver(observer);
		// Called directly on the caller's thread, so a new observer sees the current result
		// without waiting; initially that is STATUS_DOWN with no location.
		observer.update(this, lastResult);
	}

	/**
	 * 定位完成之后的消息处理的handle
	 */
	Handler handler = new LocationHandler(this, Looper.getMainLooper());

}
