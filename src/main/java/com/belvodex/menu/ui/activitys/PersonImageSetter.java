/*
 * Image-load callback for the person image screen; sets whatever bitmap is delivered on the given
 * ImageView, and a null bitmap clears it.
 */
package com.belvodex.menu.ui.activitys;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.belvodex.menu.ImageLoadCallback;

final class PersonImageSetter implements ImageLoadCallback {

    final PersonImageActivity activity;

    PersonImageSetter(PersonImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBitmapLoaded(ImageView imageView, Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

}
