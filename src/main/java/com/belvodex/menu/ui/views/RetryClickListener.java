/*
 * Reload button handler that runs the overlay's errorCallback, read at click time; with none set,
 * the click does nothing.
 */
package com.belvodex.menu.ui.views;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final LoadingOverlay overlay;

    RetryClickListener(LoadingOverlay loadingOverlay) {
        overlay = loadingOverlay;
    }

    @Override
    public final void onClick(View view) {
        if (overlay.errorCallback != null) {
            overlay.errorCallback.onAction();
        }
    }
}
