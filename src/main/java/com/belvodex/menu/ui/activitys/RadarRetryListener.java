/*
 * Retry action for the radar dish list. Both of its events go under radar_disheslist_in using the
 * activity's base context, and a reload goes through requestDishes.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.ui.views.ActionListener;

final class RadarRetryListener implements ActionListener {
    final RadarDishesActivity activity;

    RadarRetryListener(RadarDishesActivity activity) {
        this.activity = activity;
    }

    /**
     * Logs a retry as "3", then reloads only when the network is back. Otherwise it logs "2".
     */
    @Override
    public final void onAction() {
        EventTracker.trackEvent(activity.getBaseContext(),
                "radar_disheslist_in", "3");
        // The network check is the only gate: without a network nothing reloads and the loading
        // view stays as it is.
        if (activity.loadingView.checkNetwork()) {
            activity.requestDishes();
        } else {
            EventTracker.trackEvent(activity.getBaseContext(),
                    "radar_disheslist_in", "2");
        }
    }
}
