/*
 * Posted work that starts the activity's show animation and only then marks its data as loaded.
 */
package com.belvodex.menu.ui.activitys;

final class FinalOrderInitRunnable implements Runnable {
    final FinalOrderActivity activity;

    FinalOrderInitRunnable(FinalOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.showWithAnimation();

        activity.dataLoaded = true;
    }
}
