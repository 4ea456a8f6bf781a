/*
 * Fetches one page of up to 20 restaurants near the current location for the detector screen,
 * filtered by the activity's area, circle and keyword, and merges it into a per-filter cache. The
 * cache key comes from the hash of the filter state at construction. Missing business areas are
 * fetched alongside and published in onPostExecute even when the activity is finishing. Every view
 * update, and the reset of locateTrigger, happens only while the activity is not finishing.
 */
package com.belvodex.menu.ui.activitys;

import android.os.AsyncTask;
import android.view.View;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.BusinessAreaBean;
import com.belvodex.menu.beans.LocationRestaurantBean;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.business.LocationInfo;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

final class RestaurantDetectorLoadTask extends AsyncTask<Void, Integer, LocationRestaurantBean> {
    final RestaurantDetectorActivity activity;
    /**
     * Page number starting at 1: page 1 replaces the cached list, and later pages append to it.
     */
    private int page;
    private int listKey;
    private boolean useAltList;
    private BusinessAreaBean businessArea;

    public RestaurantDetectorLoadTask(RestaurantDetectorActivity activity, int page) {
        this.activity = activity;
        // Captured now, not in onPostExecute, so a filter change during loading cannot redirect
        // the result to another list.
        listKey = this.activity.filterState.hashCode();
        this.page = page;
    }

    private LocationRestaurantBean loadRestaurantPage() {
        LocationInfo location = Application.getAppServices().getLocationInfo();
        try {
            // Business areas are fetched only when none are held yet; otherwise businessArea stays
            // null and nothing is published.
            if (Application.getBusinessArea() == null) {
                businessArea = ServiceLocator.getCacheService().getBusinessAreas();
            }
            // The page size is fixed at 20 and the last argument at "1". Any exception, including
            // one from the area fetch, makes the method return null.
            LocationRestaurantBean ret = ServiceLocator.getCacheService().searchRestaurantsFiltered(location.getLatitude(),
                    location.getLongitude(),
                    Application.getAppServices().getLocationInfo().getCityId(),
                    String.valueOf(page), String.valueOf(20),
                    Application.getCurrentUser().getUserid(), false, this.activity.filterState.getAreaId(),
                    this.activity.filterState.getCircleId(), this.activity.filterState.getKeyword(), "1");
            return ret;
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected LocationRestaurantBean doInBackground(Void... params) {
        return loadRestaurantPage();
    }

    /**
     * A first page loaded while the full-screen overlay shows (reloadData) reports its outcome
     * there; otherwise on the list overlay.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        useAltList = this.activity.largeLoadingView.getView().getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onPostExecute(LocationRestaurantBean par) {
        super.onPostExecute(par);
        if (businessArea != null && businessArea.getStatus() == 0) {
            Application.setBusinessAreaAndNotify(businessArea, this.activity.getApplicationContext());
        }
        if (!this.activity.isFinishing()) {
            // Null or status 2 goes to the network-error branch, status 1 to the no-data branch,
            // and any other status to the merge branch.
            if (par != null && par.getStatus() != 2) {
                if (par.getStatus() == 1) {
                    EventTracker.trackEvent(activity.getBaseContext(), "ocr_restaurant_locate", "2");
                    // On page 1 the no-data prompt goes on the overlay chosen in onPreExecute; a
                    // later page only marks the list footer as failed.
                    if (page == 1) {
                        if (useAltList) {
                            this.activity.largeLoadingView.showErrorRes(R.string.restaurant_prompt_nodata1);
                        } else {
                            this.activity.loadingView5.showErrorRes(R.string.restaurant_prompt_nodata1);
                        }
                        activity.trackFilterResult("1");
                    } else {
                        this.activity.listView.showFooterError();
                    }
                } else {
                    List<RestaurantBean> result = this.activity.restaurantCache.get(listKey);
                    if (result == null) {
                        result = new ArrayList<RestaurantBean>();
                        this.activity.restaurantCache.put(listKey, result);
                    }
                    if (page == 1) {
                        // Clearing on page 1 keeps a refresh of the same filter from duplicating
                        // earlier rows.
                        result.clear();
                        this.activity.largeLoadingView.hide();
                        this.activity.loadingView5.hide();
                        activity.trackFilterResult("1");
                    } else {
                        EventTracker.trackEvent(this.activity, "restaurant_distance");
                        this.activity.listView.completeFooterLoading();
                    }
                    result.addAll(par.getRestaurantinfolist());
                    // Example: a page with isIflastpage false stores false under listKey and keeps
                    // the footer enabled for page 2; a value of true disables it.
                    this.activity.cacheValid.put(listKey, par.isIflastpage());
                    this.activity.adapter.setRestaurants(result);
                    this.activity.listView.setFooterEnabled(!par.isIflastpage());
                }
            } else {
                EventTracker.trackEvent(activity.getBaseContext(), "ocr_restaurant_locate", "2");
                if (page == 1) {
                    if (useAltList) {
                        this.activity.largeLoadingView.showNetworkError();
                    } else {
                        this.activity.loadingView5.showNetworkError();
                    }
                    activity.trackFilterResult("2");
                } else {
                    this.activity.listView.showFooterError();
                }
            }
            // Reset after every outcome while the activity is live.
            this.activity.locateTrigger = null;
        }
    }
}
