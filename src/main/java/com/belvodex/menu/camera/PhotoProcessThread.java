/*
 * Saves a captured JPEG off the UI thread, then hands the result to the activity's uiHandler as
 * message code 4, the code CameraHandler routes to onPhotoCaptured.
 */
package com.belvodex.menu.camera;

import android.os.Message;

import com.dortefen.android.lib.camera.CameraHelper;

// 异步处理 拍照图片
final class PhotoProcessThread extends Thread {

    final CameraActivity activity;

    byte[] data;

    public PhotoProcessThread(CameraActivity activity, byte[] data) {
        super();
        // The activity's orientation, output Uri and output size are read when run executes, not
        // when this thread is built.
        this.activity = activity;
        this.data = data;
    }

    @Override
    public final void run() {

        // 拍照结果UI处理
        Message msg = activity.uiHandler.obtainMessage(4);

        // 保存图片
        msg.obj = CameraHelper.getInstance().saveJpegPicture(activity.orientation, data, activity.outputUri, activity.outputX, activity.outputY);

        activity.uiHandler.sendMessage(msg);
    }
}
