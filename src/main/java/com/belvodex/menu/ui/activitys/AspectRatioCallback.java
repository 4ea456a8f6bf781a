/*
 * Passes each camera preview size change to the camera activity's preview layout as a
 * width-to-height ratio.
 */
package com.belvodex.menu.ui.activitys;

import com.dortefen.android.lib.camera.PreviewSizeListener;

final class AspectRatioCallback implements PreviewSizeListener {
    final DishDetailCameraActivity activity;

    AspectRatioCallback(DishDetailCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreviewSizeChanged(int width, int height) {
        // Casting to double avoids integer division, so 1280x720 gives about 1.78 rather than 1.
        double aspectRatio = (double)width / (double)height;
        activity.previewLayout.setAspectRatio(aspectRatio);
    }

}
