/*
 * Touch listener that LoadingOverlay installs on its root view in its constructor; it returns true
 * for every event, whatever the action.
 */
package com.belvodex.menu.ui.views;

import android.view.MotionEvent;
import android.view.View;

final class OverlayTouchConsumer implements View.OnTouchListener {
    final LoadingOverlay overlay;

    OverlayTouchConsumer(LoadingOverlay loadingOverlay) {
        overlay = loadingOverlay;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // 拦截触摸事件，阻止传递到下层视图
        return true;
    }
}
