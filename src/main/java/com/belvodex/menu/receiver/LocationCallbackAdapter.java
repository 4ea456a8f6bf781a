/*
 * Bridges location results to a PushAlertReceiver. An empty result shows the notification without
 * restaurant names, a failure does nothing, and a success in an enabled city starts a
 * RestaurantFetchTask.
 */
package com.belvodex.menu.receiver;

import com.belvodex.menu.business.LocationInfo;
import com.belvodex.menu.common.LocationCallback;
import com.dortefen.android.lib.util.commons.AsyncTaskHelper;

final class LocationCallbackAdapter implements LocationCallback {
    final PushAlertReceiver receiver;

    LocationCallbackAdapter(PushAlertReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void onFailure() {
    }

    @Override
    public final void onEmpty() {
        this.receiver.showNotification(null);
    }

    @Override
    public final void onSuccess(LocationInfo info) {
        // For a city that is not enabled the callback ends here and no notification is shown.
        if (!info.isCityEnabled()) {
            return;
        }
        // The earlier fetch is cancelled before the task field is replaced, so a stale result does
        // not also reach showNotification.
        AsyncTaskHelper.cancelTask(this.receiver.locationCallbackTask);
        this.receiver.locationCallbackTask = new RestaurantFetchTask(this.receiver);
        this.receiver.locationCallbackTask.execute(new String[]{info.getLatitude(), info.getLongitude(), info.getCityId()});
    }
}
