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
        // The first touch marks the gallery loaded, so content changes stop jumping to the
        // default gallery. It removes itself so this runs once; returning false lets the list
        // still handle the event.
        task.activity.loaded = true;
        task.activity.galleryList.setOnTouchListener(null);

        return false;
    }
}
