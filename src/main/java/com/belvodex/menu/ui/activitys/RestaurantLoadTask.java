/*
 * Fetches one page of up to 20 restaurants for the chooser screen, filtered and sorted by the
 * activity's filter state, and merges it into the list cached for that filter. The execute flag
 * picks the overlay that reports the outcome and can force a fresh business-area fetch. Fetched
 * areas are published on completion, whether or not the activity is finishing.
 */
package com.belvodex.menu.ui.activitys;

import android.os.AsyncTask;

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

final class RestaurantLoadTask extends AsyncTask<Boolean, Integer, LocationRestaurantBean> {
    final RestaurantChooserActivity activity;
    private int page;
    private int listKey;
    private boolean useAltList;
    private BusinessAreaBean businessArea;

    public RestaurantLoadTask(RestaurantChooserActivity activity, int page) {
        this.activity = activity;
        // The key is taken from the filter state at construction, so a result is cached under the
        // filter it was requested for even if the filter changes meanwhile.
        listKey = this.activity.filterState.hashCode();
        this.page = page;
    }

    private LocationRestaurantBean loadRestaurantPage(Boolean... flag) {
        LocationInfo location = Application.getAppServices().getLocationInfo();
        try {
            // Areas are refetched when none are held or when the flag is an explicit false.
            // Example: execute(false) always refetches; execute(true) or execute() refetches only
            // when none are held.
            if (Application.getBusinessArea() == null || (flag.length > 0 && !flag[0])) {
                businessArea = ServiceLocator.getCacheService().getBusinessAreas();
            }
            // The sort id comes from the filter state and the page size is 20. Any exception
            // above, including one from the area fetch, yields null.
            LocationRestaurantBean ret = ServiceLocator.getCacheService().searchRestaurantsFiltered(
                    location.getLatitude(),
                    location.getLongitude(),
                    Application.getAppServices().getLocationInfo().getCityId(),
                    String.valueOf(page), String.valueOf(20),
                    Application.getCurrentUser().getUserid(), false,
                    this.activity.filterState.getAreaId(),
                    this.activity.filterState.getCircleId(),
                    this.activity.filterState.getKeyword(),
                    this.activity.filterState.getSortId()
            );
            return ret;
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected LocationRestaurantBean doInBackground(Boolean... params) {
        // An init load (true) runs under the full-screen overlay, any other load under the list
        // overlay; the outcome is shown on the same one.
        useAltList = params.length > 0 && params[0];
        return loadRestaurantPage(params);
    }

    @Override
    protected void onPostExecute(LocationRestaurantBean par) {
        super.onPostExecute(par);
        // Published before the finishing check, so fetched areas reach the application even if
        // this screen has closed.
        if (businessArea != null && businessArea.getStatus() == 0) {
            Application.setBusinessAreaAndNotify(businessArea, this.activity.getApplicationContext());
        }
        // All view updates and the clearing of loadTask happen only while the
        // activity is live.
        if (!this.activity.isFinishing()) {
            // Status 1 shows the no-data prompt, null or status 2 shows the network error, and any
            // other status is merged as a page of results.
            if (par != null && par.getStatus() != 2) {
                if (par.getStatus() == 1) {
                    // Page-1 failures go on the overlay chosen by the flag and are tracked; later
                    // pages only mark the list footer.
                    if (page == 1) {
                        if (useAltList) {
                            this.activity.largeLoadingOverlay.showErrorRes(R.string.restaurant_prompt_nodata);
                        } else {
                            this.activity.listLoadingOverlay.showErrorRes(R.string.restaurant_prompt_nodata);
                        }
                        activity.trackFilterEvent("1");
                    } else {
                        this.activity.listView.showFooterError();
                    }
                } else {
                    // One list per filter key in restaurantsByType, created on first use and
                    // extended page by page.
                    List<RestaurantBean> result = this.activity.restaurantsByType.get(listKey);
                    if (result == null) {
                        result = new ArrayList<RestaurantBean>();
                        this.activity.restaurantsByType.put(listKey, result);
                    }
                    if (page == 1) {
                        // A page-1 result replaces the list, so reloading the same filter does not
                        // duplicate rows.
                        result.clear();
                        this.activity.largeLoadingOverlay.hide();
                        this.activity.listLoadingOverlay.hide();
                        activity.trackFilterEvent("1");
                    } else {
                        EventTracker.trackEvent(this.activity, "restaurant_distance");
                        this.activity.listView.completeFooterLoading();
                    }
                    result.addAll(par.getRestaurantinfolist());
                    // Example: isIflastpage false stores false under listKey and leaves the footer
                    // enabled to load page 2; true stores true and disables the footer.
                    this.activity.selectionStates.put(listKey, par.isIflastpage());
                    this.activity.restaurantAdapter.setRestaurants(result);
                    this.activity.listView.setFooterEnabled(!par.isIflastpage());
                }
            } else if (page == 1) {
                if (useAltList) {
                    this.activity.largeLoadingOverlay.showNetworkError();
                } else {
                    this.activity.listLoadingOverlay.showNetworkError();
                }
                activity.trackFilterEvent("2");
            } else {
                this.activity.listView.showFooterError();
            }
            this.activity.loadTask = null;
        }
    }
}
