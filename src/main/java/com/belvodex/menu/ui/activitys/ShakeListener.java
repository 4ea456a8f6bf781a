/*
 * Handles a shake on the dish shake screen by tracking an allmenu_shake event and then reshuffling
 * the dishes.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.common.EventTracker;

final class ShakeListener implements com.belvodex.menu.common.ShakeListener {
    final DishesChooserShakeActivity activity;

    ShakeListener(DishesChooserShakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShake() {
        EventTracker.trackEvent(activity.getBaseContext(),"allmenu_shake","shake");
        activity.shuffleDishes();
    }
}
