/*
 * Camera picture callback for the detector: it records the capture time and the image bytes on the
 * activity, then starts detection when a network is connected or shows the network error dialog
 * when it is not.
 */
package com.belvodex.menu.ui.activitys;

import android.hardware.Camera;

import com.dortefen.android.lib.util.http.HttpExecutor;

final class OCRDetectorPictureCallback implements Camera.PictureCallback {
	final OCRDetectorActivity activity;

	OCRDetectorPictureCallback(OCRDetectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPictureTaken(byte[] data, Camera camera) {

		activity.startTime = System.currentTimeMillis();

		activity.imageBytes = data;
		// 判断是否有网络
		if (HttpExecutor.isConnected()) {
			OCRDetectorActivity.startDetect(activity);
		} else {
			OCRDetectorActivity.showNetworkErrorDialog(activity);
		}
	}
}
