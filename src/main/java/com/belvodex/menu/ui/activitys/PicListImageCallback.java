/*
 * BitmapLoader callback for local dish photos; sets a non-null bitmap on the thumbnail and keeps
 * the placeholder drawable when loading yields null.
 */
package com.belvodex.menu.ui.activitys;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.belvodex.menu.common.BitmapCallback;

/**
 * 美食照片图片加载
 * 
 */
final class PicListImageCallback implements BitmapCallback {

    final PersonPicListTask owner;

    PicListImageCallback(PersonPicListTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onBitmapLoaded(ImageView imageView, Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

}
