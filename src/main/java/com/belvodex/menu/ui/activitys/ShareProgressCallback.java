/*
 * Timer callback started after a failed share. When the delay ends, it hides the share screen's
 * status layout.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.common.TimerCallback;

final class ShareProgressCallback implements TimerCallback {
    final ShareTask shareTask;
    ShareProgressCallback(
            ShareTask shareTask) {

        this.shareTask =shareTask;
    }

    @Override
    public final void onTimeout() {
        shareTask.activity.bodyLayout.hide();
    }
}
