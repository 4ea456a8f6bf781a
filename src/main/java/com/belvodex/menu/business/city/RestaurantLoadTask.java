/*
 * Loads the first batch of nearby restaurants, and the business-area list when needed, off the
 * main thread, then publishes them into Application's shared state. doInBackground calls the cache
 * service and keeps any fetched business area in a field. onPostExecute, which runs afterwards on
 * the main thread, releases the init latch, hands on the business area and stores the list and
 * last-page flag under this task's key.
 */
package com.belvodex.menu.business.city;

import android.os.AsyncTask;

import com.belvodex.menu.Application;
import com.belvodex.menu.beans.BusinessAreaBean;
import com.belvodex.menu.beans.LocationRestaurantBean;
import com.belvodex.menu.business.LocationInfo;
import com.belvodex.menu.business.RestaurantFilterState;
import com.belvodex.menu.common.ServiceLocator;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

final class RestaurantLoadTask extends AsyncTask {
  final CityManager cityManager;
  // 加载餐厅列表和商圈信息
  private RestaurantFilterState requestHelper = new RestaurantFilterState();
  /**
   * Key into the shared restaurant and selection maps, taken from the hashCode of a freshly made
   * filter state.
   */
  private int listKey = requestHelper.hashCode();
  private BusinessAreaBean businessArea;

  public RestaurantLoadTask(CityManager cityManager) {
    this.cityManager = cityManager;
  }

  @Override
  protected final Object doInBackground(Object[] objects) {
    return loadRestaurants((Boolean[]) objects);
  }

  @Override
  protected final void onPostExecute(Object bean) {
    LocationRestaurantBean restaurantBean = (LocationRestaurantBean) bean;
    Application.getInitLatch().countDown();
    // Status 0 marks a successful response; the business area is published only then, and only if
    // this run fetched one.
    if (businessArea != null && businessArea.getStatus() == 0) {
      Application.setBusinessAreaAndNotify(businessArea, cityManager.context);
    }
    if (restaurantBean != null && restaurantBean.getStatus() == 0) {
      Application.getRestaurantsByType().put(listKey, restaurantBean.getRestaurantinfolist());
      Application.getSelectionStates().put(listKey, restaurantBean.isIflastpage());
    } else if (restaurantBean != null && restaurantBean.getStatus() == 1) {
      Application.getRestaurantsByType().put(listKey, new ArrayList<>());
    }
  }

  private LocationRestaurantBean loadRestaurants(Boolean... params) {
    LocationRestaurantBean locationRestaurantBean = null;
    try {
      // Creates a one-count latch when none exists or the previous one is already released, so
      // onPostExecute has a latch to count down.
      if (Application.getInitLatch() == null || Application.getInitLatch().getCount() == 0) {
        Application.setInitLatch(new CountDownLatch(1));
      }
      final LocationInfo locationInfo = Application.getAppServices().getLocationInfo();
      // Without a located position nothing is fetched, and the method returns null.
      if (locationInfo.isLocated()) {

        // Business areas are fetched again when none is held yet or when the caller forced a
        // reload.
        if (Application.getBusinessArea() == null || params[0]) {
          businessArea = ServiceLocator.getCacheService().getBusinessAreas();
        }
        locationRestaurantBean = ServiceLocator.getCacheService().searchRestaurantsFiltered(locationInfo.getLatitude(),
            locationInfo.getLongitude(), Application.getAppServices().getLocationInfo().getCityId(), String.valueOf(1),
            String.valueOf(20), Application.getCurrentUser().getUserid(),
            params[0], requestHelper.getAreaId(), requestHelper.getCircleId(),
            requestHelper.getKeyword(), requestHelper.getSortId());
      }
    } catch (Exception e) {
      /* ignore */
    }
    // Any exception above also ends here with whatever was assigned, so a failed search yields
    // null.
    return locationRestaurantBean;
  }
}
