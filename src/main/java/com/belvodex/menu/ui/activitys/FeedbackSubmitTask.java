/*
 * Runnable that asks the order service whether the given name and content match a dish at the
 * activity's restaurant, and tracks the answer.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.ServiceLocator;

final class FeedbackSubmitTask implements Runnable {
    final RestaurantFeedbackActivity activity;
    final String name;
    final String content;

    FeedbackSubmitTask(RestaurantFeedbackActivity activity, String name, String content) {
        this.activity = activity;
        this.name = name;
        this.content = content;
    }

    @Override
    public void run() {
        // run() calls the service on whichever thread executes this Runnable. The boolean picks
        // the tracked value: "1" for true, "2" for false.
        boolean result = ServiceLocator.getOrderService().hasDish(
                this.activity.restaurantId, this.name, this.content);
        if (result) {
            EventTracker.trackEvent(this.activity.getBaseContext(), "allmenu_correction_submit_in", "1");
        } else {
            EventTracker.trackEvent(this.activity.getBaseContext(), "allmenu_correction_submit_in", "2");
        }
    }
}
