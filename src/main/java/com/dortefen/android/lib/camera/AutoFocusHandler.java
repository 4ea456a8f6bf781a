/*
 * Autofocus callback for CameraHelper: whenever focusing ends, successful or not, it clears the
 * helper's in-progress flag and takes the picture.
 */
package com.dortefen.android.lib.camera;

import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;

final class AutoFocusHandler implements AutoFocusCallback {
	final CameraHelper cameraHelper;

	AutoFocusHandler(CameraHelper cameraHelper) {
		this.cameraHelper = cameraHelper;
	}

	@Override
	public final void onAutoFocus(boolean success, Camera camera) {
		this.cameraHelper.focusInProgress = false;
		this.cameraHelper.takePicture(camera);
	}
}
