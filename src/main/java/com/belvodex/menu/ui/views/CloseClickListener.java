/*
 * Close-button handler that starts the alert bar's slide-out; the view turns GONE only when that
 * animation ends.
 */
package com.belvodex.menu.ui.views;

import android.view.View;

/**
 * 关闭按钮点击事件监听
 */
final class CloseClickListener implements View.OnClickListener {
    final TopAlertBar alertBar;

    CloseClickListener(TopAlertBar topAlertBar) {
        alertBar = topAlertBar;
    }

    @Override
    public final void onClick(View view) {
        alertBar.hideAlert();
    }
}
