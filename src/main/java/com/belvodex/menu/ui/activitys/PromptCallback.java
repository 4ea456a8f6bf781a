/*
 * Located callback that sets AUTO locate mode, reloads restaurants with true, and then shows the
 * located place in the bottom layout.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.business.LocationInfo;
import com.belvodex.menu.ui.views.LocatedCallback;

final class PromptCallback implements LocatedCallback {
    final RestaurantChooserActivity activity;

    PromptCallback(RestaurantChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLocated(LocationInfo info) {
        activity.locateMode = LocateMode.AUTO;
        activity.loadRestaurants(true);
        activity.bottomLayout.setLocation(info);
    }
}
