/*
 * Records the device orientation in degrees into the activity's orientation field, ignoring
 * unknown readings so that the last known angle is kept.
 */
package com.belvodex.menu.camera;

import android.content.Context;
import android.view.OrientationEventListener;

final class CameraOrientationListener extends OrientationEventListener {
    final CameraActivity activity;

    CameraOrientationListener(CameraActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void onOrientationChanged(int degree) {
        if (degree != ORIENTATION_UNKNOWN) {
            activity.orientation = degree;
        }
    }
}
