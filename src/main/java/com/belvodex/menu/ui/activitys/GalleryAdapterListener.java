/*
 * Reacts to gallery adapter events for the activity reached through its CursorLoadTask. Until the
 * user touches the list, content changes keep the default gallery selected, and cache refreshes
 * update the empty-state views.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;

import com.belvodex.menu.ui.adapters.AdapterChangeListener;

final class GalleryAdapterListener implements AdapterChangeListener {
    final CursorLoadTask task;

    GalleryAdapterListener(CursorLoadTask task) {
        this.task = task;
    }

    @Override
    public void onContentChanged() {
        if (!task.activity.loaded) {
            task.activity.galleryList.setSelection(
                    task.activity.galleryAdapter
                            .findPositionById(task.activity.defaultGalleryId));
        }
    }

    @Override
    public void onCacheRefresh(boolean emptyCache) {
        task.activity.emptyText.setVisibility(
                emptyCache ? View.VISIBLE : View.INVISIBLE);
        // The image copies the text's visibility, so the two always show or hide together.
        task.activity.emptyImage.setVisibility(task.activity.emptyText.getVisibility());
    }

    @Override
    public void onContentInvalidated() {
        if (!task.activity.loaded) {
            int position = task.activity.galleryAdapter
                    .findPositionById(task.activity.defaultGalleryId);
            // A negative position is skipped, which leaves the current selection as it is.
            if (position >= 0) {
                task.activity.galleryList.setSelection(position);
            }
        }
    }
}
