/*
 * Image-load callback for the person center that puts the loaded bitmap straight into the given
 * ImageView; a null bitmap is passed through too and clears the view.
 */
package com.belvodex.menu.ui.activitys;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.belvodex.menu.ImageLoadCallback;

/**
 * 个人中心图片加载设置
 * 
 */
final class PersonCenterImageSetter implements ImageLoadCallback {

    final PersonCenterActivity activity;

    PersonCenterImageSetter(PersonCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBitmapLoaded(ImageView imageView, Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

}
