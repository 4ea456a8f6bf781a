/*
 * Broadcast receiver that finishes RestaurantChooserActivity on any broadcast it receives, reading
 * neither the context nor the intent.
 */
package com.belvodex.menu.ui.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CityChangeReceiver extends BroadcastReceiver {
    final RestaurantChooserActivity activity;

    CityChangeReceiver(RestaurantChooserActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        activity.finish();
    }
}
