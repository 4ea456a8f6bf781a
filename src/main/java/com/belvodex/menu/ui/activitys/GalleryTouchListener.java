package com.belvodex.menu.ui.activitys;

import android.view.MotionEvent;
import android.view.View;

final class GalleryTouchListener implements View.OnTouchListener {
    final CursorLoadTask task;

    GalleryTouchListener(CursorLoadTask task) {
        this.task = task;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        task.activity.onGalleryTouched();
        // Removes itself so onGalleryTouched runs once. Returning false lets the list still handle
        // the event.
        task.activity.galleryList.setOnTouchListener(null);

        return false;
    }
}
