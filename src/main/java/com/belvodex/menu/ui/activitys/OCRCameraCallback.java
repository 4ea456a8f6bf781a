/*
 * Camera state callback that shows the flash button once the camera is ready, but only when the
 * controller reports flash support; otherwise the button's visibility is left unchanged.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;

import com.belvodex.menu.common.camera.CameraStateCallback;

final class OCRCameraCallback extends CameraStateCallback {
	final OCRBuildActivity activity;
	
	OCRCameraCallback(OCRBuildActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void onCameraReady() {
    	if (activity.cameraController.isFlashSupported()) {
            activity.flashButton.setVisibility(View.VISIBLE);
        }
    }
}
