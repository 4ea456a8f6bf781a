/*
 * Toggles the login screen's share checkbox on every click, first logging an event for the new
 * state: login_share_check when the box was unchecked before the click, login_share_cancel when it
 * was checked.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;

import com.belvodex.menu.common.EventTracker;

final class LoginShareClickListener implements View.OnClickListener {

    final PersonLoginActivity activity;

    LoginShareClickListener(PersonLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String eventId = "login_share_cancel";
        if (!activity.shareCheckBox.isChecked()) {
            eventId = "login_share_check";
        }
        EventTracker.trackEvent(activity.getBaseContext(), eventId);
        activity.shareCheckBox.setChecked(!activity.shareCheckBox.isChecked());
    }

}
