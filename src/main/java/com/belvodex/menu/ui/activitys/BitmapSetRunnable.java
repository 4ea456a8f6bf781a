/*
 * Posted through the activity's handler by PicDownloadCallback; sets the downloaded bitmap on that
 * callback's ImageView and leaves the placeholder when the bitmap is null.
 */
package com.belvodex.menu.ui.activitys;

import android.graphics.Bitmap;

final class BitmapSetRunnable implements Runnable {

    final Bitmap bitmap;
    final PicDownloadCallback owner;

    BitmapSetRunnable(PicDownloadCallback owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        if (bitmap != null) {
            owner.imageView.setImageBitmap(bitmap);
        }
    }

}
