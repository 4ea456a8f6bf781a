/*
 * Saves a captured JPEG off the main thread and posts the result to the camera activity's handler
 * as message 4, which CameraHandler passes to onPictureSaved.
 */
package com.belvodex.menu.ui.activitys;

import android.os.Message;

import com.dortefen.android.lib.camera.CameraHelper;

final class PictureSaveThread extends Thread {
    final DishDetailCameraActivity activity;
    byte[] data;

    public PictureSaveThread(DishDetailCameraActivity activity,byte[] data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void run() {
        Message msg = activity.uiHandler.obtainMessage(4);
        // The orientation stored in requestCode goes to the save together with the activity's
        // output Uri and size.
        msg.obj = CameraHelper.getInstance().saveJpegPicture(activity.requestCode, data, activity.outputUri, activity.outputX, activity.outputY);
        activity.uiHandler.sendMessage(msg);
    }
}
