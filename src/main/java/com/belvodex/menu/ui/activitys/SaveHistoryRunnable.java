/*
 * Sets the order service's dish-list-enabled state from the isHistory flag of the shake activity's
 * restaurant.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.common.ServiceLocator;

final class SaveHistoryRunnable implements Runnable {
    final DishesChooserShakeActivity activity;

    SaveHistoryRunnable(DishesChooserShakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ServiceLocator.getOrderService().setDishListEnabled(activity.restaurant.isHistory());
    }
}
