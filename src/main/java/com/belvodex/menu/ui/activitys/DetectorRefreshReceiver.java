/*
 * Broadcast receiver that rebuilds the detector filter layout's adapters on every intent it
 * receives; the intent's action and extras are ignored.
 */
package com.belvodex.menu.ui.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DetectorRefreshReceiver extends BroadcastReceiver {
    final RestaurantDetectorActivity activity;

    DetectorRefreshReceiver(RestaurantDetectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.filterLayout.populateAdapters();
    }
}
