package com.dortefen.appcommons.imageloader;

import android.graphics.Bitmap;

/**
 * 给加载图片的URL的添加一个回调接口
 */
public interface BitmapCallback {
    /**
     * 图片加载完成后的回调
     * @param bitmap 加载的图片，可能为null
     */
    void onBitmapReady(Bitmap bitmap);
}
