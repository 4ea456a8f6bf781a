/*
 * Closes the gallery detail activity when the view this listener is attached to is clicked.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final DishGalleryDetailActivity activity;

    CloseClickListener(DishGalleryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
