/*
 * Posted to an ImageView by PersonCenterVisibleImageCallback; when run, it passes the bitmap and
 * the view's width at that moment to ImageUtils.scaleBitmap and sets the returned bitmap on the
 * view.
 */
package com.belvodex.menu.ui.activitys;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.belvodex.menu.common.ImageUtils;

final class ScaledBitmapRunnable implements Runnable {

    final ImageView imageView;
    final Bitmap bitmap;
    final PersonCenterVisibleImageCallback owner;

    ScaledBitmapRunnable(PersonCenterVisibleImageCallback owner, ImageView imageView, Bitmap bitmap) {
        this.owner = owner;
        this.imageView = imageView;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        // 按控件宽度缩放图片
        Bitmap destBitmap = ImageUtils.scaleBitmap(bitmap, imageView.getWidth(), 0);
        imageView.setImageBitmap(destBitmap);
    }

}
