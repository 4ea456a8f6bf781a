package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.ui.views.ActionListener;

final class RadarRetryListener implements ActionListener {
    final RadarDishesActivity activity;

    RadarRetryListener(RadarDishesActivity activity) {
        this.activity = activity;
    }

    /**
     * Logs a retry as "3", then reloads only if radarView allows a retry. Otherwise it logs "2".
     */
    @Override
    public final void onAction() {
        EventTracker.trackEvent(activity.getBaseContext(),
                "radar_disheslist_in", "3");
        if (activity.radarView.canRetry()) {
            activity.requestDishes();
        } else {
            EventTracker.trackEvent(activity.getBaseContext(),
                    "radar_disheslist_in", "2");
        }
    }
}
