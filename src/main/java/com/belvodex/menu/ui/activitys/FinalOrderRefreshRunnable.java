package com.belvodex.menu.ui.activitys;

/**
 * Posted work that reloads the order on the activity when it runs.
 */
final class FinalOrderRefreshRunnable implements Runnable {
    final FinalOrderActivity activity;

    FinalOrderRefreshRunnable(FinalOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.reloadOrder();
    }
}
