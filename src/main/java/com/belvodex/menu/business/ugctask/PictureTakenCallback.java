package com.belvodex.menu.business.ugctask;

import android.app.ProgressDialog;
import android.hardware.Camera;
import android.widget.Toast;

import com.belvodex.menu.R;

/**
 * Called after the shutter button is pressed. Mor detailed behavior
 * explanation at
 * {@linkplain PictureTakenCallback#onPictureTaken(byte[], android.hardware.Camera)}
 */
final class PictureTakenCallback implements Camera.PictureCallback {
    final UgcCamera camera;

    private PictureTakenCallback(UgcCamera camera) {
        this.camera = camera;
    }

    PictureTakenCallback(UgcCamera camera, byte b) {
        this(camera);
    }

    /*
     * After picture is taken, mark the preview as busy
     * and show the progress dialog. Spawn up a thread to handle image save in the background
     */
    @Override
    public final void onPictureTaken(byte[] data, Camera camera) {
        // the shot has arrived, so the shutter may be pressed again once the preview is back
        this.camera.resetCapturing();
        // The preview stays busy while the picture is saved. CameraHandler clears the flag on
        // message 5.
        this.camera.previewBusy = true;
        this.camera.progressDialog = new ProgressDialog(this.camera);
        // If we don't get picture, release the preview and ask to retry
        if (null == data) {
            // No save thread starts without data, so the busy flag is released here and the user
            // is asked to retry.
            this.camera.previewBusy = false;
            Toast.makeText(this.camera.appContext, R.string.camera_retry, Toast.LENGTH_SHORT).show();
        } else {
            this.camera.progressDialog.setMessage(this.camera.getText(R.string.camera_taking));
            this.camera.progressDialog.show();
            // start working thread to handle the save
            (new PictureSaveThread(this.camera, data)).start();
        }
    }
}
