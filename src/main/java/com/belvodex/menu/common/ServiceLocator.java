/*
 * Lazily creates and caches one instance per service interface, returning the same object on every
 * later call. Each getter is static synchronized, so it locks on the class and concurrent first
 * calls build only one instance. Implementations that need a Context receive the application
 * context, so a cached object does not keep the caller's Activity alive. Nothing here ever clears
 * the fields, so each instance lasts for the process.
 */
package com.belvodex.menu.common;

import android.content.Context;

import com.belvodex.menu.api.AppConfigService;
import com.belvodex.menu.api.CouponRepository;
import com.belvodex.menu.api.OcrService;
import com.belvodex.menu.api.DishDetailRepository;
import com.belvodex.menu.api.DishRepository;
import com.belvodex.menu.api.OrderTipsService;
import com.belvodex.menu.api.MembershipCardDao;
import com.belvodex.menu.api.MembershipRemoteService;
import com.belvodex.menu.api.MessageRepository;
import com.belvodex.menu.api.OrderDao;
import com.belvodex.menu.api.OrderRemoteService;
import com.belvodex.menu.api.PreferenceRepository;
import com.belvodex.menu.api.QuickMenuRepository;
import com.belvodex.menu.api.RestaurantCache;
import com.belvodex.menu.api.RestaurantRepository;
import com.belvodex.menu.api.SettingsStore;
import com.belvodex.menu.api.StringListStore;
import com.belvodex.menu.api.UgcTaskDao;
import com.belvodex.menu.api.UgcTaskRemoteService;
import com.belvodex.menu.storage.MembershipCardProvider;
import com.belvodex.menu.storage.MessageProvider;
import com.belvodex.menu.storage.OrderRepository;
import com.belvodex.menu.storage.PreferenceProvider;
import com.belvodex.menu.storage.ProviderRestaurantHistory;
import com.belvodex.menu.storage.ProviderSearchHistory;
import com.belvodex.menu.storage.UgcTaskDaoImpl;
import com.belvodex.menu.storage.UserValueStore;
import com.belvodex.menu.api2.ApiServiceImpl;
import com.belvodex.menu.api2.CouponRequest;
import com.belvodex.menu.api2.DishActionRequest;
import com.belvodex.menu.api2.DishRequest;
import com.belvodex.menu.api2.OcrServiceImpl;
import com.belvodex.menu.api2.MembershipRequest;
import com.belvodex.menu.api2.OrderServiceImpl;
import com.belvodex.menu.api2.RecommendServiceImpl;
import com.belvodex.menu.api2.RestaurantApiImpl;
import com.belvodex.menu.api2.UserCenterApiImpl;
import com.belvodex.menu.api2.UgcTaskApiImpl;

public final class ServiceLocator {

	/**
	 * Whatever the names, each getter fills the field whose type matches its return type:
	 * getPushService uses shopService, getShopService uses couponService, getCouponService uses
	 * userService, getCommentService uses userCardService.
	 */
	private static AppConfigService accountService;
	private static OrderTipsService dishService;
	private static OrderRemoteService shopService;
	private static DishRepository orderService;
	private static PreferenceRepository dataService;
	private static RestaurantRepository cacheService;
	private static CouponRepository settingsService;
	private static DishDetailRepository syncService;
	private static RestaurantCache addressService;
	private static SettingsStore userService;
	private static OcrService logService;
	private static QuickMenuRepository fileService;
	private static UgcTaskDao recordService;
	private static UgcTaskRemoteService pushService;
	private static OrderDao menuService;
	private static StringListStore couponService;
	private static MessageRepository cartService;
	private static MembershipCardDao statsService;
	private static MembershipRemoteService userCardService;


	/**
	 * The pattern all getters share: the first call builds a UserCenterApiImpl, and every later
	 * call returns that same object.
	 */
	public synchronized static OrderTipsService getDishService() {
		if (dishService == null) {
			dishService = new UserCenterApiImpl();
		}
		return dishService;
	}

	public synchronized static DishDetailRepository getSyncService() {
		if (syncService == null) {
			syncService = new DishActionRequest();
		}
		return syncService;
	}

	/**
	 * The Context is read only on the first call, where it must be non-null; later calls ignore
	 * it, so a different Context never yields a new instance.
	 */
	public synchronized static OrderDao getMenuService(Context context) {
		if (menuService == null) {
			menuService = new OrderRepository(context.getApplicationContext());
		}
		return menuService;
	}

	public synchronized static QuickMenuRepository getFileService() {
		if (fileService == null) {
			fileService = new RecommendServiceImpl();
		}
		return fileService;
	}

	/**
	 * Returns a ProviderSearchHistory-backed StringListStore, created from the application context
	 * of the first caller only.
	 */
	public synchronized static StringListStore getShopService(Context context) {
		if (couponService == null) {
			couponService = new ProviderSearchHistory(
					context.getApplicationContext());
		}
		return couponService;
	}

	public synchronized static AppConfigService getAccountService() {
		if (accountService == null) {
			accountService = new ApiServiceImpl();
		}
		return accountService;
	}

	/**
	 * Handles the Context as getMenuService does: only the first call's application context is
	 * kept.
	 */
	public synchronized static RestaurantCache getAddressService(Context context) {
		if (addressService == null) {
			addressService = new ProviderRestaurantHistory(
					context.getApplicationContext());
		}
		return addressService;
	}

	public synchronized static RestaurantRepository getCacheService() {
		if (cacheService == null) {
			cacheService = new RestaurantApiImpl();
		}
		return cacheService;
	}

	/**
	 * Handles the Context like the other context-taking getters: the PreferenceProvider is built
	 * once from the first caller's application context.
	 */
	public synchronized static PreferenceRepository getDataService(
			Context context) {
		if (dataService == null) {
			dataService = new PreferenceProvider(context.getApplicationContext());
		}
		return dataService;
	}

	public synchronized static DishRepository getOrderService() {
		if (orderService == null) {
			orderService = new DishRequest();
		}
		return orderService;
	}

	public synchronized static MessageRepository getCartService(Context context) {
		if (cartService == null) {
			cartService = new MessageProvider(
					context.getApplicationContext());
		}
		return cartService;
	}

	public synchronized static MembershipCardDao getStatsService(Context context) {
        if (statsService == null) {
            statsService = new MembershipCardProvider(
                    context.getApplicationContext());
        }
        return statsService;
    }

	public synchronized static OrderRemoteService getPushService()
	{
		if (shopService == null)
		{
			shopService = new OrderServiceImpl();
		}
		return shopService;
	}

	public synchronized static SettingsStore getCouponService(Context context)
    {
        if (userService == null)
        {
            userService = new UserValueStore(context
                    .getApplicationContext());
        }
        return userService;
    }

	public synchronized static MembershipRemoteService getCommentService() {
		if (userCardService == null) {
			userCardService = new MembershipRequest();
		}
		return userCardService;
	}

	/**
	 * The UgcTaskDaoImpl is built once from the first caller's application context; any Context
	 * passed later is ignored.
	 */
	public synchronized static UgcTaskDao getRecordService(Context context) {
		if (recordService == null) {
			recordService = new UgcTaskDaoImpl(
					context.getApplicationContext());
		}
		return recordService;
	}

	public synchronized static UgcTaskRemoteService getUserService() {
		if (pushService == null) {
			pushService = new UgcTaskApiImpl();
		}
		return pushService;
	}

	public synchronized static CouponRepository getSettingsService() {
		if (settingsService == null) {
			settingsService = new CouponRequest();
		}
		return settingsService;
	}

	public synchronized static OcrService getLogService() {
		if (logService == null) {
			logService = new OcrServiceImpl();
		}
		return logService;
	}
}
