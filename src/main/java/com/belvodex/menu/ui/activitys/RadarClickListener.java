/*
 * Retry handler on the restaurant detail loading view. It tracks the click, then either restarts
 * the detail load or shows a network error.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.TaskUtils;
import com.belvodex.menu.ui.views.ActionListener;

final class RadarClickListener implements ActionListener {
    final RestaurantNewDetailActivity activity;

    RadarClickListener(RestaurantNewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        EventTracker.trackEvent(this.activity.getBaseContext(), "radar_disheslist_click_in", this.activity.id, "3");
        if (this.activity.loadingView.isLoading()) {
            // Any previous loadTask is cancelled before a new RestaurantDetailLoadTask is created
            // with the activity's id and name and stored in loadTask.
            TaskUtils.cancelTask(this.activity.loadTask);
            this.activity.loadTask = new RestaurantDetailLoadTask(this.activity, this.activity.id, this.activity.name);
            this.activity.loadTask.execute(new Void[0]);
        } else {
            this.activity.loadingView.showNetworkError();
            EventTracker.trackEvent(this.activity.getBaseContext(), "radar_disheslist_click_in", this.activity.id, "2");
        }
    }
}
