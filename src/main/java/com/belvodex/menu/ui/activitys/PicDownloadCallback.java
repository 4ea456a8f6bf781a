/*
 * Receives a downloaded bitmap for one thumbnail and posts a BitmapSetRunnable to the person
 * center activity's handler, so the ImageView is updated on that handler's thread, not the
 * caller's.
 */
package com.belvodex.menu.ui.activitys;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.belvodex.menu.business.imageloader.BitmapCallback;

final class PicDownloadCallback implements BitmapCallback {

    final PersonPicListTask owner;
    final ImageView imageView;

    PicDownloadCallback(PersonPicListTask owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        owner.activity.handler.post(new BitmapSetRunnable(this, bitmap));
    }

}
