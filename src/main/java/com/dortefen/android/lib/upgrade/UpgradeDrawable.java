package com.dortefen.android.lib.upgrade;

import com.belvodex.menu.R;

/**
 * Notification icons: this app's, and the friend app's for a download started with DOWNNAME.
 */
final class UpgradeDrawable {

    static final int appIcon = R.drawable.icon;

    static final int friendIcon = R.drawable.upgrade_friend_icon;

    private UpgradeDrawable() {
    }
}
