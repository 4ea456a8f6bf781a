package com.dortefen.android.lib.upgrade;

import com.belvodex.menu.R;

/**
 * Layout of the download notification.
 */
final class UpgradeLayout {

    static final int notification = R.layout.menu_update_notification;

    private UpgradeLayout() {
    }
}
