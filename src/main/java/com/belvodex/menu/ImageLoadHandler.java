/*
 * Gets ImageLoadTask's result on the thread it was created on, records the bitmap in the
 * activity's bitmapRefs so onDestroy can recycle it, and passes it to the callback; messages other
 * than 100 are ignored.
 */
package com.belvodex.menu;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

final class ImageLoadHandler extends Handler {

  ImageLoadHandler(BaseActivity activity, ImageLoadCallback callback,
                   ImageView imageView) {
    this.activity = activity;
    this.callback = callback;
    this.imageView = imageView;
  }

  @Override
  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
      case 100:
        SoftReference<Bitmap> ref = new SoftReference<Bitmap>((Bitmap) msg.obj);
        if (activity.bitmapRefs == null) {
          activity.bitmapRefs = new ArrayList<SoftReference<Bitmap>>();
        }
        activity.bitmapRefs.add(ref);
        // msg.obj still holds the bitmap strongly here, so ref.get() returns the loaded bitmap, or
        // null when none was loaded.
        callback.onBitmapLoaded(imageView, ref.get());
        return;
    }
  }

  final ImageView imageView;
  final ImageLoadCallback callback;
  final BaseActivity activity;

}
