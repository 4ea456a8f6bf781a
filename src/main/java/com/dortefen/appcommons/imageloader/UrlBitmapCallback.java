package com.dortefen.appcommons.imageloader;

import android.graphics.Bitmap;

/**
 * 给加载图片的URL的添加一个回调接口
 */
public interface UrlBitmapCallback {
    /**
     * 图片加载成功后的回调
     * @param url 回调中的url链接
     * @param bitmap 加载的图片。如果没有加载到图片，bitmap为null
     */
    void onBitmapLoaded(String url, Bitmap bitmap);
}
