/*
 * Runnable that calls refreshLayout on the DishDetailActivity it was built with, each time it
 * runs.
 */
package com.belvodex.menu.ui.activitys;

final class DishDetailRefreshRunnable implements Runnable {
    final DishDetailActivity activity;

    DishDetailRefreshRunnable(DishDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.refreshLayout();
    }
}
