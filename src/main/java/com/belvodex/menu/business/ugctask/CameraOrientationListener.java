/*
 * Copies each orientation reading the system reports into the camera's orientation field, except
 * unknown readings.
 */
package com.belvodex.menu.business.ugctask;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Watch Camera orientation
 */
final class CameraOrientationListener extends OrientationEventListener {

    final UgcCamera camera;

    CameraOrientationListener(UgcCamera camera, Context context) {
        super(context);
        this.camera = camera;
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        // An unknown reading leaves the last stored angle in place.
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        this.camera.orientation = orientation;
    }
}
