/*
 * Runs on the background executor: it loads the bitmap for url and, while the activity is live,
 * posts it to the handler as message 100, even when it is null. If the activity is finishing, a
 * loaded bitmap is recycled instead of being sent.
 */
package com.belvodex.menu;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.belvodex.menu.common.DiskCachedBitmapLoader;

final class ImageLoadTask implements Runnable {

  ImageLoadTask(BaseActivity activity, String url, Handler h) {
    this.activity = activity;
    this.url = url;
    this.h = h;
  }

  @Override
  public final void run() {
    Bitmap bmp = DiskCachedBitmapLoader.loadBitmap(url);
    Message message;
    if (activity.isFinishing()) {
      if (bmp != null) {
        bmp.recycle();
        return;
      }
    } else {
      message = h.obtainMessage();
      message.obj = bmp;
      message.what = 100;
      h.sendMessage(message);
      return;
    }
  }

  final String url;
  final BaseActivity activity;
 final Handler h;
}
