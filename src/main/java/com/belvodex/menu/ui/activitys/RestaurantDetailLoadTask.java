/*
 * Loads one restaurant by id through the cache service for the detail screen, with the loading
 * view covering the wait. On success the restaurant becomes the application's current restaurant
 * and the activity binds it. On failure an error with a retry button is shown. Each outcome is
 * tracked under the restaurant id with "1" or "2".
 */
package com.belvodex.menu.ui.activitys;

import android.util.Log;

import com.belvodex.menu.Application;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;

final class RestaurantDetailLoadTask extends BaseAsyncTask<Void, Integer, RestaurantBean> {
    String restaurantId;
    String source;
    final RestaurantNewDetailActivity activity;

    public RestaurantDetailLoadTask(RestaurantNewDetailActivity activity, String id, String source) {
        this.activity = activity;
        this.restaurantId = id;
        this.source = source;
    }

    private RestaurantBean loadRestaurant() {
        try {
            // Any exception from the service is logged and turned into null, which onPostExecute
            // reports as the error case.
            return ServiceLocator.getCacheService().getRestaurant(this.restaurantId, this.source);
        } catch (Exception e) {
            Log.e("RestaurantNewDetailActivity", e.toString());
            return null;
        }
    }

    @Override
    protected RestaurantBean doInBackground(Void... params) {
        return loadRestaurant();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.activity.loadingView.showDefaultLoading();
    }

    @Override
    protected void onPostExecute(RestaurantBean result) {
        if (result != null) {
            EventTracker.trackEvent(this.activity.getBaseContext(), "radar_disheslist_click_in", this.restaurantId, "1");
            // The restaurant is stored globally before bindRestaurant runs and before the loading
            // view is hidden.
            Application.setRestaurant(result);
            this.activity.bindRestaurant();
            this.activity.loadingView.hide();
        } else {
            this.activity.loadingView.showError("网络出现问题！", true, "再试一下");
            EventTracker.trackEvent(this.activity.getBaseContext(), "radar_disheslist_click_in", this.restaurantId, "2");
        }
    }
}
