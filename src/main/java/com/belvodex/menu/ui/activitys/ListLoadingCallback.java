/*
 * Action listener whose only effect is to call refreshFilteredList on the
 * RestaurantChooserActivity it holds.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.ui.views.ActionListener;

final class ListLoadingCallback implements ActionListener {
    final RestaurantChooserActivity activity;

    ListLoadingCallback(RestaurantChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        activity.refreshFilteredList();
    }
}
