/*
 * Receives a decoded bitmap, or null, from the image loader's worker thread.
 */
package com.belvodex.menu.business.imageloader;

import android.graphics.Bitmap;

public abstract interface BitmapCallback
{
    public abstract void onBitmapLoaded(Bitmap bitmap);
}
