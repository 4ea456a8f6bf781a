/*
 * Image-load callback for the share screen: each loaded bitmap is set directly on the ImageView
 * passed along with it.
 */
package com.belvodex.menu.ui.activitys;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.belvodex.menu.ImageLoadCallback;

/**
 * 分享图片的加载逻辑
 */
final class ShareImageLoader implements ImageLoadCallback {
    final PersonShareActivity activity;
    ShareImageLoader(
            PersonShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapLoaded(ImageView imageView, Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
