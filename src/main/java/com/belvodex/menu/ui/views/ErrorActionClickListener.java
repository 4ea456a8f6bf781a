/*
 * Runs the overlay's current errorCallback on click, reading it at click time, and does nothing if
 * none is set.
 */
package com.belvodex.menu.ui.views;

import android.view.View;

final class ErrorActionClickListener implements View.OnClickListener {
    final LoadingOverlay overlay;

    ErrorActionClickListener(LoadingOverlay loadingOverlay) {
        overlay = loadingOverlay;
    }

    @Override
    public final void onClick(View view) {
        if (overlay.errorCallback != null) {
            overlay.errorCallback.onAction();
        }
    }
}
