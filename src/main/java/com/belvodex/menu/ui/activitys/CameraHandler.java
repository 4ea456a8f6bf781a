/*
 * Runs camera results on the main thread for the camera activity and dispatches each message code
 * to a preview restart, save handling or image-pick handling. It holds the activity through a weak
 * reference, so a pending message does not keep a finished activity alive, and messages that
 * arrive after the activity is collected are dropped.
 */
package com.belvodex.menu.ui.activitys;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.dortefen.android.lib.camera.CameraHelper;

import java.lang.ref.WeakReference;

final class CameraHandler extends Handler {
    WeakReference<DishDetailCameraActivity> activityRef;

    CameraHandler(DishDetailCameraActivity activity) {
        activityRef = new WeakReference<DishDetailCameraActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        DishDetailCameraActivity activity = activityRef.get();
        if (activity != null) {
            switch (msg.what) {
                case 1:
                    DishDetailCameraActivity.restartPreview(activity);

                    break;

                case 3:
                    // A failed shot takes the same path as a failed save.
                    DishDetailCameraActivity.onPictureSaved(activity, null);
                    break;

                // 保存照片成功
                case 4:
                    // PictureSaveThread sends code 4 with whatever saveJpegPicture returned in
                    // obj.
                    DishDetailCameraActivity.onPictureSaved(activity, (Uri) msg.obj);
                    break;

                case 5:
                    // 回到预览状态
                    activity.capturing = false;
                    CameraHelper.getInstance().startPreview();
                    break;

                case 6:
                    DishDetailCameraActivity.onImagePicked(activity, (Uri) msg.obj);
                    break;

                default:
                    break;
            }
        }
    }
}
