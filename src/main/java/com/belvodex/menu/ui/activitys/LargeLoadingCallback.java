/*
 * Action listener that calls loadRestaurants(true) on RestaurantChooserActivity each time the
 * action fires.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.ui.views.ActionListener;

final class LargeLoadingCallback implements ActionListener {
    final RestaurantChooserActivity activity;

    LargeLoadingCallback(RestaurantChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        activity.loadRestaurants(true);
    }
}
