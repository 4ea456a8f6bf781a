/*
 * Receives the target ImageView and its loaded bitmap; the bitmap argument can be null.
 */
package com.belvodex.menu;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoadCallback {
  public abstract void onBitmapLoaded(ImageView imageView, Bitmap bmp);
}
