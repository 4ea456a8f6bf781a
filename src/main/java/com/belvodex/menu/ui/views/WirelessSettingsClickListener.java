/*
 * Opens the system wireless settings screen by starting an activity with the WIRELESS_SETTINGS
 * action from the popup's context.
 */
package com.belvodex.menu.ui.views;

import android.content.Intent;
import android.view.View;

final class WirelessSettingsClickListener implements View.OnClickListener {
    final SlidePopupView view;

    WirelessSettingsClickListener(SlidePopupView v) {
        this.view = v;
    }

    public final void onClick(View v) {
        Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
        this.view.getContext().startActivity(intent);
    }
}
