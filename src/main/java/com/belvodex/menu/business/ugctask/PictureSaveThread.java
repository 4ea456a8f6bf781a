package com.belvodex.menu.business.ugctask;

import android.os.Message;

import com.dortefen.android.lib.camera.CameraHelper;

/**
 * This thread is a working thread to handle image save in the background
 */
final class PictureSaveThread extends Thread {
    final UgcCamera camera;

    byte[] pictureData;

    public PictureSaveThread(UgcCamera camera, byte[] data) {
        this.camera = camera;
        this.pictureData = data;
    }

    @Override
    public final void run() {
        // obtain a message from the handler to transfer the result
        Message message = this.camera.handler.obtainMessage(4);
        // create image uri
        this.camera.imageUri = this.camera.createImageUri();
        // A null uri and a finished save both end in message 4. The handler casts obj to String,
        // so saveBytes must return a String or null.
        if (null != this.camera.imageUri) {
            // save bytes to file
            message.obj = CameraHelper.getInstance().saveBytes(
                    this.pictureData, this.camera.imageUri);
        } else {
            // set null as an indicator that there was some problems in saving
            // the image
            message.obj = null;
        }
        this.camera.handler.sendMessage(message);
    }
}
