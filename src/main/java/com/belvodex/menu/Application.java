/*
 * Keeps the app's process-wide state in static fields: the cart, the selected restaurant and
 * reservation, the business area, the current order id, one-way flags, the shared HTTP client, the
 * location service and the current user. onCreate fills AppConfig from string resources, then
 * builds the location client, image caches and HTTP client, and starts StartupTask and
 * ShutdownTask. After that it creates the location service, the user and the map manager. The
 * cart, restaurant and reservation getters create empty objects on first use and never return
 * null.
 */
package com.belvodex.menu;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.crashlytics.android.Crashlytics;
import com.belvodex.menu.beans.BusinessAreaBean;
import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.beans.User;
import com.belvodex.menu.business.LocationService;
import com.belvodex.menu.business.imageloader.ImageStore;
import com.belvodex.menu.common.AppConfig;
import com.belvodex.menu.network.AuthHttpApi;
import com.belvodex.menu.network.OnFinishListener;
import com.dortefen.android.lib.util.commons.AppEnvironment;
import com.dortefen.android.lib.util.commons.LogTags;
import com.dortefen.android.lib.util.commons.PreferenceUtil;
import com.dortefen.android.lib.util.commons.SharedPreferencesProvider;
import com.dortefen.android.lib.util.commons.StoragePaths;
import com.dortefen.android.lib.util.http.NetworkUtils;
import com.dortefen.android.lib.util.http.HttpClientFactory;
import com.dortefen.android.lib.util.http.HttpExecutor;
import com.dortefen.android.lib.util.http.Switches;
import com.dortefen.appcommons.imageloader.DiskImageCache;
import com.dortefen.appcommons.net.http.BaseHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.apache.http.impl.client.DefaultHttpClient;

public class Application extends android.app.Application {
	/**
	 * Assigned in onCreate as an AuthHttpApi around the client from HttpClientFactory;
	 * getNetworkClient returns null before that, or when the package check in onCreate fails.
	 */
	private static BaseHttpClient networkClient;
	public BMapManager mapManager = null;
	private static User currentUser;
	private static LocationService appServices;
	static final String LOG_TAG = LogTags.makeLogTag(Application.class);
	private static Application instance = null;
	private LocationClient locationClient = null;
	/**
	 * Plain list: the same listener can be added twice, and removeNetworkListener drops only the
	 * first match.
	 */
	List<OnFinishListener> networkListeners = new ArrayList<OnFinishListener>();
	private static ArrayList<DishBean> cart;
	private static RestaurantBean restaurant;
	private static RestaurantBean reservation;
	/**
	 * Starts at 0; nextId returns the value before incrementing, so calls yield 0, 1, 2, and after
	 * Integer.MAX_VALUE the next value wraps to Integer.MIN_VALUE.
	 */
	private static int idCounter;
	/**
	 * Local id of the current order (the one being built, edited or viewed); -1 while a new order
	 * is built. Stays -1 until setCurrentOrderId is called.
	 */
	private static long currentOrderId = -1;
	private static boolean dataLoaded = false;
	private static BusinessAreaBean businessArea;
	private static boolean exitRequested = false;
	/**
	 * The getter hands out this live instance, so callers change the shared map directly; no copy
	 * is made.
	 */
	private static SparseArray<List<RestaurantBean>> restaurantsByType = new SparseArray<List<RestaurantBean>>();
	private static SparseBooleanArray selectionStates = new SparseBooleanArray();
	private static CountDownLatch initLatch;

	static {
		SharedPreferencesProvider.init("com.belvodex.menu",
				"com.belvodex.menu.provider.preference");
	}

	public static int nextId() {
		return idCounter++;
	}

	public static void setCurrentOrderId(long orderId) {
		currentOrderId = orderId;
	}

	/**
	 * The field is assigned before the local broadcast goes out, so receivers of the sync-success
	 * action read the new area through getBusinessArea.
	 */
	public static void setBusinessAreaAndNotify(final BusinessAreaBean loc,
			Context context) {
		businessArea = loc;
		LocalBroadcastManager manager = LocalBroadcastManager
				.getInstance(context);
		Intent intentMsg = new Intent();
		intentMsg.setAction("com.belvodex.menu.load_ugc_sync_success");
		manager.sendBroadcast(intentMsg);
	}

	public static void setRestaurant(RestaurantBean restaurant) {
		Application.restaurant = restaurant;
	}

	public static void setCart(ArrayList<DishBean> cart) {
		Application.cart = cart;
	}

	public static void setInitLatch(CountDownLatch initLatch) {
		Application.initLatch = initLatch;
	}

	/**
	 * Returns the live shared list, so adding or removing dishes changes the cart for every
	 * screen.
	 */
	public static ArrayList<DishBean> getCart() {
		if (cart == null) {
			cart = new ArrayList<DishBean>();
		}
		return cart;
	}

	/**
	 * Copies people count and purpose from the current reservation, or from a fresh empty one if
	 * none exists, into the new bean before replacing it, so these two survive a change of
	 * restaurant; the passed bean is modified. Passing null clears the field, and the next
	 * getReservation returns a new empty bean.
	 */
	public static void setReservation(RestaurantBean reservation) {
		if (reservation != null) {
			reservation.setPeoplenum(getReservation().getPeoplenum());
			reservation.setPurpose(getReservation().getPurpose());
		}
		Application.reservation = reservation;
	}

	public static RestaurantBean getRestaurant() {
		if (restaurant == null) {
			restaurant = new RestaurantBean();
		}
		return restaurant;
	}

	public static RestaurantBean getReservation() {
		if (reservation == null) {
			reservation = new RestaurantBean();
		}
		return reservation;
	}

	public static SparseArray<List<RestaurantBean>> getRestaurantsByType() {
		return restaurantsByType;
	}

	public static SparseBooleanArray getSelectionStates() {
		return selectionStates;
	}

	public static BusinessAreaBean getBusinessArea() {
		return businessArea;
	}

	public static boolean isDataLoaded() {
		return dataLoaded;
	}

	/**
	 * No method in this class sets dataLoaded or exitRequested back to false.
	 */
	public static void markDataLoaded() {
		dataLoaded = true;
	}

	public static boolean isExitRequested() {
		return exitRequested;
	}

	public static void requestExit() {
		exitRequested = true;
	}

	public static CountDownLatch getInitLatch() {
		return initLatch;
	}

	public static long getCurrentOrderId() {
		return currentOrderId;
	}

	public static LocationService getAppServices() {
		return appServices;
	}

	public static BaseHttpClient getNetworkClient() {
		return networkClient;
	}

	public static User getCurrentUser() {
		return currentUser;
	}

	/**
	 * Updates HttpExecutor's APN name and connection state from this context, then touches the
	 * DiskImageCache singleton; onCreate calls it after DiskImageCache.init.
	 */
	final void initServices() {
		HttpExecutor.updateApn(NetworkUtils.getApnName(this));
		HttpExecutor.refreshConnected(this);
		DiskImageCache.getInstance();
	}

	public final void addNetworkListener(OnFinishListener listener) {
		networkListeners.add(listener);
	}

	public final void removeNetworkListener(OnFinishListener listener) {
		networkListeners.remove(listener);
	}

	public final LocationClient getLocationClient() {
		return locationClient;
	}

	@Override
	public void onCreate() {
		// Every step below runs only when getPackageName equals this string; otherwise even
		// super.onCreate is skipped and all the static services stay null.
		if ("com.belvodex.menu".equals(getPackageName())) {
			Crashlytics.start(this.getApplicationContext());
			super.onCreate();
			Resources res = getResources();
			AppEnvironment.init(res);
			AppConfig.rootDir = res.getString(R.string.HTTP_APP_API_DOMAIN);
			AppConfig.appRootDir = res
					.getString(R.string.HTTP_APP_API_DOMAIN_MENU);
			AppConfig.qqApiDir = res.getString(R.string.HTTP_QQ_API_DOMAIN);
			AppConfig.weiboApiDir = res.getString(R.string.HTTP_WEIBO_API_DOMAIN);
			// defaultText holds the key string that setAK and mapManager.init read below, so it
			// must be assigned first.
			AppConfig.defaultText = res.getString(R.string.BAIDU_KEY);
			AppConfig.cameraDirName = res.getString(R.string.Camera_NAME);
			// Long.valueOf throws NumberFormatException if this resource is not a whole number,
			// which aborts the rest of onCreate.
			AppConfig.cacheDuration = Long.valueOf(res
					.getString(R.string.POLL_TIME_INTERVAL));
			AppConfig.cameraDir = StoragePaths.sdRoot + "/"
					+ AppConfig.cameraDirName;
			AppConfig.logDirName = res.getString(R.string.Log_NAME);
			AppConfig.logDir = StoragePaths.sdRoot + "/" + AppConfig.logDirName;
			AppConfig.apkDirName = res.getString(R.string.apk_NAME);
			AppConfig.apkDir = StoragePaths.sdRoot + "/" + AppConfig.apkDirName;

			AppConfig.maxRetryCount = PreferenceUtil.getInt(getBaseContext(),
					"setting_sensor_progress");

			AppEnvironment.init(this);
			Switches.enabled = false;
			if (locationClient == null) {
				locationClient = new LocationClient(this);
				LocationClientOption option = new LocationClientOption();
				option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
				option.setScanSpan(0);
				option.setTimeOut(9000);
				option.setAddrType("all");
				locationClient.setLocOption(option);
				locationClient.setAK(AppConfig.defaultText);
			}
			ImageStore.init(this);
			DiskImageCache.init(this);
			DefaultHttpClient client = HttpClientFactory.createClient();

			networkClient = new AuthHttpApi(client, this);
			initServices();
			// appServices and currentUser are assigned only after these two tasks are started, so
			// until then their getters return null.
			new StartupTask(this).start(this);
			new ShutdownTask(this).start();

			appServices = new LocationService(this);
			appServices.getLocationInfo().loadFromPrefs(this.getApplicationContext());
			currentUser = new User(this);
			instance = this;
			// Created once per Application instance and initialised with the same key as the
			// location client.
			if (mapManager == null) {
				mapManager = new BMapManager(this);
				mapManager.init(AppConfig.defaultText, new BMapGeneralListener(
						this));
			}
		}
	}
}
