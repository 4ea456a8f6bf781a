/*
 * Settings button handler that starts the system wireless settings screen from the overlay's
 * context, the Activity given to LoadingOverlay.
 */
package com.belvodex.menu.ui.views;

import android.content.Intent;
import android.view.View;

/**
 * 打开无线网络设置
 */
final class SettingsClickListener implements View.OnClickListener {
    final LoadingOverlay overlay;

    SettingsClickListener(LoadingOverlay loadingOverlay) {
        overlay = loadingOverlay;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(
                android.provider.Settings.ACTION_WIRELESS_SETTINGS);
        overlay.context.startActivity(intent);
    }
}
