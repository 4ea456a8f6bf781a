/*
 * Handles a click on the alert bar's action button by starting the bar's hide animation and then
 * running the caller's ActionListener.
 */
package com.belvodex.menu.ui.views;

import android.view.View;

final class ActionButtonClickListener implements View.OnClickListener {
    final TopAlertBar alertBar;

    final ActionListener actionListener;

    ActionButtonClickListener(TopAlertBar topAlertBar, ActionListener actionListener) {
        alertBar = topAlertBar;
        this.actionListener = actionListener;
    }

    @Override
    public final void onClick(View view) {
        alertBar.hideAlert();
        actionListener.onAction();
    }
}
