/*
 * Hides the controller's shake guide when the view this listener is attached to is clicked.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;

final class HideClickListener implements View.OnClickListener {
    final DishChooserController host;

    HideClickListener(DishChooserController host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {

        host.shakeGuide.setVisibility(View.GONE);
    }
}
