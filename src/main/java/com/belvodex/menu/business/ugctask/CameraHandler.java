package com.belvodex.menu.business.ugctask;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.dortefen.android.lib.camera.CameraHelper;

import java.lang.ref.WeakReference;

/**
 * Handler to handle messages from working threads, dispatch them to the main thread.
 *
 */
final class CameraHandler extends Handler {

    /**
     * Held weakly so queued messages don't keep the camera screen alive. Once it is collected,
     * messages are dropped.
     */
    WeakReference<UgcCamera> cameraRef;

    CameraHandler(UgcCamera camera) {
        this.cameraRef = new WeakReference<UgcCamera>(camera);
    }

    @Override
    public final void handleMessage(Message msg) {
        UgcCamera camera = this.cameraRef.get();
        if (camera != null) {
            // Message 4 carries the String result of a save, null on failure. Message 5 resumes
            // the preview, 1 restarts it after a failed save, 2 follows the surface creation, 3
            // attaches the preview surface and 6 carries a picked Uri. Unknown codes are ignored.
            switch (msg.what) {
                case 4:
                    camera.onPictureSaved((String) msg.obj);
                    break;
                case 5:
                    camera.previewBusy = false;
                    CameraHelper.getInstance().startPreview();
                    break;
                case 1:
                    camera.restartCameraPreview();
                    break;
                case 2:
                    camera.onCameraInitialized();
                    break;
                case 3:
                    camera.attachPreviewSurface();
                    break;
                case 6:
                    camera.addPickedImage((Uri) msg.obj);
                    break;
                default:
            }
        }
    }
}
