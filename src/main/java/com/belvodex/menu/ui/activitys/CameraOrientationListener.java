/*
 * Stores the device orientation in the camera activity's requestCode field, which
 * PictureSaveThread later passes to saveJpegPicture.
 */
package com.belvodex.menu.ui.activitys;

import android.content.Context;
import android.view.OrientationEventListener;

final class CameraOrientationListener extends OrientationEventListener {
    final DishDetailCameraActivity activity;

    CameraOrientationListener(DishDetailCameraActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // An unknown orientation (-1, for example a device lying flat) keeps the last real angle.
        if (orientation != -1) {
            activity.requestCode = orientation;
        }
    }
}
