/*
 * Loads the stored restaurant history for the current city off the main thread and fills the
 * history screen with it. Results are copied into the activity's historyList, which the adapter
 * then shows. A null or empty result leaves the list empty and shows the empty image instead.
 */
package com.belvodex.menu.ui.activitys;

import android.os.AsyncTask;
import android.view.View;

import com.belvodex.menu.Application;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.common.ServiceLocator;

final class HistoryLoadTask extends AsyncTask<Void, Void, RestaurantBean[]> {
    final RestaurantHistoryActivity activity;

    HistoryLoadTask(RestaurantHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    protected RestaurantBean[] doInBackground(Void... params) {
        return ServiceLocator.getAddressService(this.activity.getBaseContext()).loadRestaurants(
                Application.getAppServices().getLocationInfo().getCityId());
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onPostExecute(RestaurantBean[] result) {
        // Cleared first so that a reload replaces earlier rows instead of appending to them.
        this.activity.historyList.clear();
        if (result != null && result.length > 0) {
            for (RestaurantBean b : result) {
                this.activity.historyList.add(b);
            }
            // The footer is added before setAdapter, the order that older platform versions
            // require for ListView footers.
            this.activity.listView.addFooterView(this.activity.footerButtonView);
            this.activity.listView.setAdapter(this.activity.adapter);
            this.activity.adapter.setRestaurants(this.activity.historyList);
            this.activity.emptyImage.setVisibility(View.GONE);
        } else {
            this.activity.emptyImage.setVisibility(View.VISIBLE);
        }
    }

}
