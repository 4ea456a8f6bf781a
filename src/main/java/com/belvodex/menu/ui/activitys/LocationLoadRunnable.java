/*
 * Blocks until the application's init latch reaches zero, then posts a RestaurantUiRunnable to the
 * UI thread. An interrupt during the wait is swallowed, so the UI step still runs.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.Application;

final class LocationLoadRunnable implements Runnable {
    final RestaurantChooserActivity activity;

    LocationLoadRunnable(RestaurantChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            if (Application.getInitLatch().getCount() > 0L) {
                Application.getInitLatch().await();
            }
        } catch (InterruptedException e) {
        }
        activity.runOnUiThread(new RestaurantUiRunnable(this));
    }
}
