/*
 * Receives a loaded bitmap together with the view it was requested for.
 */
package com.belvodex.menu.common;

import android.graphics.Bitmap;
import android.widget.ImageView;

// 显示回调
public interface BitmapCallback {

    void onBitmapLoaded(ImageView imageView, Bitmap bitmap);
}
