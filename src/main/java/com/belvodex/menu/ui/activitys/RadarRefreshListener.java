/*
 * Timer callback that redraws the radar points on each timeout by clearing them on the activity
 * and then showing them again.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.common.TimerCallback;

final class RadarRefreshListener implements TimerCallback {
    final RadarDishesActivity activity;

    RadarRefreshListener(RadarDishesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTimeout() {
        activity.clearRadarPoints();
        activity.showRadarPoints();
    }
}
