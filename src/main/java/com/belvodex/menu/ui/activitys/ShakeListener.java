package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.ShakeDetectListener;

final class ShakeListener implements ShakeDetectListener {
    final DishesChooserShakeActivity activity;

    ShakeListener(DishesChooserShakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShake() {
        // Every shake logs "allmenu_shake" and then reshuffles the dishes.
        EventTracker.trackEvent(activity.getBaseContext(),"allmenu_shake","shake");
        activity.shuffleDishes();
    }
}
