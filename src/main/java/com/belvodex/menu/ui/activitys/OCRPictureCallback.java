/*
 * Camera picture callback for the OCR build screen: it records when the picture was taken and
 * passes the bytes to showTakenPicture.
 */
package com.belvodex.menu.ui.activitys;

import android.hardware.Camera;

final class OCRPictureCallback implements Camera.PictureCallback {
	final OCRBuildActivity activity;
	
	OCRPictureCallback(OCRBuildActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void onPictureTaken(byte[] data, Camera camera) {
    	
    	activity.startTime = System.currentTimeMillis();
        OCRBuildActivity.showTakenPicture(activity, data);
    }
}
