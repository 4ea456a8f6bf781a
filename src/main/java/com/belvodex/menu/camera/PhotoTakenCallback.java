/*
 * Receives the picture bytes from the camera. It blocks input by setting capturing, shows a
 * progress dialog, and starts PhotoProcessThread with the data.
 */
package com.belvodex.menu.camera;

import android.app.ProgressDialog;
import android.hardware.Camera;
import android.widget.Toast;

import com.belvodex.menu.R;

final class PhotoTakenCallback implements Camera.PictureCallback {
	
    final CameraActivity activity;
	PhotoTakenCallback(CameraActivity activity2) {
		activity = activity2;
	}
    @Override
    public final void onPictureTaken(byte[] data, Camera camera) {
        activity.shooting = false;
        activity.capturing = true;
        activity.progressDialog = new ProgressDialog(activity);
        // On null data, capturing is cleared so input works again, and a retry toast is shown; the
        // dialog is created but not shown.
        if (data == null) {
            activity.capturing = false;
            Toast.makeText(activity.appContext, R.string.camera_retry, Toast.LENGTH_SHORT).show();
        } else {

            ((ProgressDialog) activity.progressDialog).setMessage(activity.getText(R.string.camera_taking));
            activity.progressDialog.show();

            new PhotoProcessThread(activity, data).start();
        }
    }
}
