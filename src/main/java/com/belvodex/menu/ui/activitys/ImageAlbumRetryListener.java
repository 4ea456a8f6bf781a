/*
 * Retry action for the album screen: it starts a new ImageAlbumLoadTask each time, because an
 * AsyncTask instance can execute only once.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.ui.views.ActionListener;

final class ImageAlbumRetryListener implements ActionListener {
    final ImageAlbumActivity activity;

    ImageAlbumRetryListener(ImageAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        new ImageAlbumLoadTask(activity).execute();
    }
}
