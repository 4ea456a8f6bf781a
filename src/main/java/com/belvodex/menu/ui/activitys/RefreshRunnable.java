/*
 * Hides the shake animation, then reshuffles the dishes on the shake activity, in that order.
 */
package com.belvodex.menu.ui.activitys;

final class RefreshRunnable implements Runnable {
    final DishesChooserShakeActivity activity;

    RefreshRunnable(DishesChooserShakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideShakeAnimation();
        activity.shuffleDishes();
    }
}
