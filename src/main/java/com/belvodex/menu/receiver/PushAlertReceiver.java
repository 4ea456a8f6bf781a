package com.belvodex.menu.receiver;

import android.content.BroadcastReceiver;

/**
 * A push receiver whose notification for a nearby-restaurant message (type 1) waits for a location
 * fix: LocationCallbackAdapter looks the restaurants up through RestaurantFetchTask, then
 * showNotification gets their names, or null when none were found.
 */
abstract class PushAlertReceiver extends BroadcastReceiver {

    RestaurantFetchTask locationCallbackTask;

    abstract void showNotification(String restaurantNames);
}
