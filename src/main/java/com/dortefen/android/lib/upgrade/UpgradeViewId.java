package com.dortefen.android.lib.upgrade;

import com.belvodex.menu.R;

/**
 * Views of the download notification layout.
 */
final class UpgradeViewId {

    static final int progress = R.id.update_pb;

    static final int title = R.id.update_tv;

    static final int icon = R.id.notifition_update_imageView;

    /** Text that shows the percentage done or the failure. */
    static final int status = R.id.update_bprocess;

    private UpgradeViewId() {
    }
}
