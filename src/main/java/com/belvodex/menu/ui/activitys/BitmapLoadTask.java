/*
 * Decodes the image behind a content Uri off the main thread and shows it in the gallery detail
 * activity's image view. The task resolves the Uri to a file path, samples the bitmap down to
 * about the screen width, and on the main thread swaps it in for the bitmap the activity held
 * before, recycling the old one.
 */
package com.belvodex.menu.ui.activitys;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.belvodex.menu.common.ServiceLocator;
import com.dortefen.android.lib.util.device.DeviceInfo;
import com.dortefen.android.lib.util.image.BitmapUtils;

final class BitmapLoadTask extends AsyncTask {
    final DishGalleryDetailActivity activity;

    BitmapLoadTask(DishGalleryDetailActivity activity) {
        this.activity = activity;
    }

    private Bitmap loadBitmap(Uri... params) {
        Uri uri = params[0];
        String path;
        try {
            path = BitmapUtils.getFilePath(activity, uri);
        } catch (Exception e) {
            ServiceLocator.getMenuService(activity).hasOrder(uri.toString());
            // When the path can't be resolved the task yields null, and onPostExecute then leaves
            // the view unchanged.
            return null;
        }

        return BitmapUtils.decodeSampledBitmap(path, DeviceInfo.getScreenWidth(activity), -1);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return loadBitmap((Uri[]) objects);
    }

    @Override
    protected void onPostExecute(Object object) {
        Bitmap bitmap = (Bitmap) object;
        if (bitmap != null) {
            if (!isCancelled()) {
                activity.imageView.setImageBitmap(bitmap);
                // The new bitmap goes into the view before the old one is recycled, so the view is
                // never left pointing at a recycled bitmap.
                if (activity.bitmap != null) {
                    activity.bitmap.recycle();
                }
                activity.bitmap = bitmap;
            } else {
                bitmap.recycle();
            }
        }
    }
}
