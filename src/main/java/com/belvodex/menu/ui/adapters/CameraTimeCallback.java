/*
 * Receives bytes-written progress for the PhotoUploadTask it was created with and takes no action
 * on it.
 */
package com.belvodex.menu.ui.adapters;

import com.belvodex.menu.camera.ProgressListener;

final class CameraTimeCallback implements ProgressListener {

    final PhotoUploadTask parent;

    CameraTimeCallback(PhotoUploadTask parent) {
        this.parent = parent;
    }

    @Override
    public final void onBytesWritten(long bytesWritten) {
    }
}
