/*
 * Makes the ImageView visible when a bitmap arrives and posts a ScaledBitmapRunnable to it, so
 * scaling to the view's width happens on a later turn of the view's message queue; a null bitmap
 * changes nothing.
 */
package com.belvodex.menu.ui.activitys;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.belvodex.menu.ImageLoadCallback;

/**
 * 用户中心图片加载完成回调
 * 
 */
final class PersonCenterVisibleImageCallback implements ImageLoadCallback {

    final PersonCenterActivity activity;

    PersonCenterVisibleImageCallback(PersonCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBitmapLoaded(ImageView imageView, Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setVisibility(View.VISIBLE);
            imageView.post(new ScaledBitmapRunnable(this, imageView, bitmap));
        }
    }

}
