/*
 * Puts a bitmap loaded for the dish detail screen into the image view it was requested for;
 * DishDetailTask uses it for the heat description icon.
 */
package com.belvodex.menu.ui.activitys;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.belvodex.menu.ImageLoadCallback;

final class DishImageCallback implements ImageLoadCallback {
    final DishDetailTask task;

    DishImageCallback(DishDetailTask task) {
        this.task = task;
    }

    @Override
    public void onBitmapLoaded(ImageView imageView, Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
