/*
 * Listener for the logout confirmation dialog: the left button logs the user out and leaves the
 * screen, and the right button only closes the dialog.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.Application;
import com.belvodex.menu.business.city.CityManager;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.ui.views.CommonDialog;
import com.belvodex.menu.ui.views.TwoButtonListener;

final class LogoutDialogCallback implements TwoButtonListener {
    final MoreActivity activity;
    final CommonDialog dialog;
    
    LogoutDialogCallback(MoreActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onLeftClick() {
        // Marks the current user as logged out and re-runs the city change, then closes the dialog
        // before finishing the activity, so the dialog is dismissed before its activity goes away.
        EventTracker.trackEvent(activity, "setting_logout");
        Application.getCurrentUser().setLogin(false);
        CityManager.getInstance().changeCity(activity, false);
        dialog.cancel();
        activity.finish();
    }

    @Override
    public final void onRightClick() {
        dialog.cancel();
    }
}
