/*
 * Location result handler for ReLocationBottomLayout. On success it forwards the info to the load
 * callback and shows it; when the result is empty, it restores the default text. Both paths stop
 * the locating icon's animation and call finishLocating.
 */
package com.belvodex.menu.ui.views;

import com.belvodex.menu.business.LocationInfo;
import com.belvodex.menu.common.LocationCallback;

final class ReLocationCallback implements LocationCallback {
    final ReLocationBottomLayout layout;

    ReLocationCallback(ReLocationBottomLayout bottomLayout) {
        layout = bottomLayout;
    }

    @Override
    public final void onEmpty() {
        // The load callback is optional; the layout updates happen even without one.
        if (layout.loadCallback != null) {
            layout.loadCallback.onLoadFinished();
        }
        layout.locatingIcon.clearAnimation();
        layout.locationText.setText(layout.defaultText);
        layout.finishLocating();
    }

    @Override
    public final void onFailure() {
    }

    @Override
    public final void onSuccess(LocationInfo info) {
        if (layout.loadCallback != null) {
            layout.loadCallback.onLoadSuccess(info);
        }
        layout.setLocation(info);
        layout.finishLocating();
        layout.locatingIcon.clearAnimation();
    }
}
