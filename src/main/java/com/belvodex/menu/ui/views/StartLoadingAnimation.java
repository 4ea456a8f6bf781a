/*
 * Posted by LoadingOverlay.showLoading to start the loading icon's frame animation from the UI
 * queue.
 */
package com.belvodex.menu.ui.views;

final class StartLoadingAnimation implements Runnable {
    final LoadingOverlay overlay;

    StartLoadingAnimation(LoadingOverlay loadingOverlay) {
        overlay = loadingOverlay;
    }

    @Override
    public final void run() {
        overlay.loadingIcon.start();
    }
}
