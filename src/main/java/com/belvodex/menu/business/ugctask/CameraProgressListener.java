package com.belvodex.menu.business.ugctask;

import com.dortefen.android.lib.camera.PreviewSizeListener;

/**
 * Passes the ratio of the preview's width to its height on to the preview layout
 */
final class CameraProgressListener implements PreviewSizeListener {

    final UgcCamera camera;

    CameraProgressListener(UgcCamera camera) {
        this.camera = camera;
    }

    @Override
    public final void onPreviewSizeChanged(int width, int height) {
        // 1.0d forces floating-point division, so 1280x720 gives about 1.78 rather than 1.
        this.camera.previewLayout.setAspectRatio(1.0d * width / height);
    }
}
