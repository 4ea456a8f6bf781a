/*
 * Action for the no-network alert that opens the system wireless settings screen through the alert
 * bar's context; ActionButtonClickListener hides the alert first.
 */
package com.belvodex.menu.ui.views;

import android.content.Intent;

/**
 * 打开无线网络设置
 */
final class OpenWirelessSettings implements ActionListener {
    final TopAlertBar alertBar;

    OpenWirelessSettings(TopAlertBar topAlertBar) {
        super();
        alertBar = topAlertBar;
    }

    @Override
    public final void onAction() {
        Intent intent = new Intent(
                android.provider.Settings.ACTION_WIRELESS_SETTINGS);
        alertBar.context.startActivity(intent);
    }
}
