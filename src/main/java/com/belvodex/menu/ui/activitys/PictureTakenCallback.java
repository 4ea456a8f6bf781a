package com.belvodex.menu.ui.activitys;

import android.app.ProgressDialog;
import android.hardware.Camera;
import android.widget.Toast;

import com.belvodex.menu.R;

final class PictureTakenCallback implements Camera.PictureCallback {
    final DishDetailCameraActivity activity;

    private PictureTakenCallback(DishDetailCameraActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte parameter is never read.
     */
    PictureTakenCallback(DishDetailCameraActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        activity.disableAutoFlash();
        // shooting ends when the picture arrives. capturing is set first and cleared again only
        // when data is null. After a save starts it stays true until CameraHandler case 5 clears it.
        activity.shooting = false;
        activity.capturing = true;

        // The dialog is created in both branches but shown only when there is data to save.
        activity.progressDialog = new ProgressDialog(activity);
        if (null == data) {
            // 拍照失败，提示重试
            activity.capturing = false;
            Toast.makeText(activity.appContext, R.string.camera_retry,
                    Toast.LENGTH_SHORT).show();
        } else {
            // 保存
            ((ProgressDialog)activity.progressDialog).setMessage(activity.getText(R.string.camera_taking));
            activity.progressDialog.show();
            // Saving runs off the UI thread, and the result comes back to uiHandler as message 4.
            Thread pictureSaveThread = new PictureSaveThread(activity, data);
            pictureSaveThread.start();
        }
    }
}
