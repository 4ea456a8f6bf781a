/*
 * Runnable that carries an image view, a slot position and a Uri, so a later run can pass them to
 * CameraActivity.loadThumbnail on whatever thread executes it.
 */
package com.belvodex.menu.camera;

import android.net.Uri;
import android.widget.ImageView;

final class ImageSetTask implements Runnable {

    final CameraActivity activity;

    private ImageView imageView;

    private int position;

    private Uri uri;

    public ImageSetTask(CameraActivity activity, ImageView imageView, int postion, Uri uri) {

        this.activity = activity;

        this.imageView = imageView;

        this.position = postion;

        this.uri = uri;
    }

    public final void run() {

        activity.loadThumbnail(imageView, position, uri);
    }
}
