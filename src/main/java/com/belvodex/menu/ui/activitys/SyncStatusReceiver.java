/*
 * Receives order sync results. download_orders_succeed unregisters this receiver and calls
 * submitOrder, while sync_failed only puts the failure text on the save button and leaves the
 * receiver registered.
 */
package com.belvodex.menu.ui.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SyncStatusReceiver extends BroadcastReceiver {

    final EditDishesActivity activity;

    SyncStatusReceiver(EditDishesActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored.
     */
    SyncStatusReceiver(EditDishesActivity activity, byte marker) {
        this(activity);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("download_orders_succeed")) {
            // Unregistering first stops a repeated success broadcast from submitting again.
            activity.unregisterSyncReceiver();
            activity.submitOrder();
        } else if (intent.getAction().equals("sync_failed")) {
            activity.saveButton.setText("哎呀，保存失败了");
        }
    }
}
