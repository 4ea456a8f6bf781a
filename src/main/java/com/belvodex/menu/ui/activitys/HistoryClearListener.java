/*
 * Clear button for the history screen: it wipes the stored restaurant history for the current
 * city, then resets the list view to its empty state.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;

import com.belvodex.menu.Application;
import com.belvodex.menu.common.ServiceLocator;

final class HistoryClearListener implements View.OnClickListener {
    final RestaurantHistoryActivity activity;

    HistoryClearListener(RestaurantHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ServiceLocator.getAddressService(this.activity.getBaseContext()).clearRestaurants(
                Application.getAppServices().getLocationInfo().getCityId());
        // The footer is removed and the shared historyList emptied before the list goes to the
        // adapter, so no rows remain and the empty image takes their place.
        this.activity.listView.removeFooterView(this.activity.footerButtonView);
        this.activity.historyList.clear();
        this.activity.adapter.setRestaurants(this.activity.historyList);
        this.activity.adapter.notifyDataSetChanged();
        this.activity.emptyImage.setVisibility(View.VISIBLE);
    }
}
