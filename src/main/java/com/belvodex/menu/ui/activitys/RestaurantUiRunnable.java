/*
 * UI-thread step posted by LocationLoadRunnable; it calls restoreOrLocate on that runnable's
 * activity.
 */
package com.belvodex.menu.ui.activitys;

final class RestaurantUiRunnable implements Runnable {
    final LocationLoadRunnable owner;

    RestaurantUiRunnable(LocationLoadRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.restoreOrLocate();
    }
}
