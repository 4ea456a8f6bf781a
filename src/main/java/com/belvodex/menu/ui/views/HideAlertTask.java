/*
 * Delayed task that starts the alert bar's hide animation; TopAlertBar posts it 3000 ms after
 * showing an alert that has no action.
 */
package com.belvodex.menu.ui.views;

final class HideAlertTask implements Runnable {
    final TopAlertBar alertBar;

    HideAlertTask(TopAlertBar topAlertBar) {
        alertBar = topAlertBar;
    }

    @Override
    public final void run() {
        alertBar.hideAlert();
    }
}
