/*
 * Sets the preview layout's aspect ratio from the preview size reported by CameraHelper.
 */
package com.belvodex.menu.camera;

import com.dortefen.android.lib.camera.PreviewSizeListener;

final class PreviewRatioListener implements PreviewSizeListener {
	final CameraActivity activity;
	PreviewRatioListener(CameraActivity activity) {
		this.activity = activity;
	}
    @Override
    public final void onPreviewSizeChanged(int i, int j) {
        // The 1.0 factor forces floating-point division; for example, 1280 and 720 give about 1.78
        // rather than 1.
        double d = (1.0D * (double) i) / (double) j;
        activity.previewLayout.setAspectRatio(d);
    }
}
