package com.belvodex.menu.ui.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UgcSyncReceiver extends BroadcastReceiver {
    final RestaurantChooserActivity activity;

    UgcSyncReceiver(RestaurantChooserActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Any broadcast delivered here fills the filter bar from the new business area and reloads
     * the list. The intent is not read.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.filterLayout.populateAdapters();
        activity.loadRestaurants(true);
    }
}
