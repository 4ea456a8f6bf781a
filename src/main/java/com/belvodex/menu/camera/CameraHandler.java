/*
 * Routes message codes from other threads to CameraActivity methods, on the thread whose looper
 * this handler was created on. The activity is held weakly, so messages that arrive after it is
 * collected are dropped. Unknown codes are ignored. PhotoProcessThread sends code 4 with the
 * result of the photo save in obj.
 */
package com.belvodex.menu.camera;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.dortefen.android.lib.camera.CameraHelper;

import java.lang.ref.WeakReference;

final class CameraHandler extends Handler {
    /**
     * Weak, so pending messages do not keep a finished activity alive.
     */
    WeakReference<CameraActivity> activityRef;

    CameraHandler(CameraActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
        CameraActivity owner = activityRef.get();
        if (owner != null) {

            switch (msg.what) {

                case 1:
                    owner.restartPreview();
                    break;

                case 2:
                    owner.setupImageItems();
                    break;

                case 3:
                    owner.registerSurfaceCallback();
                    break;

                // 处理保存后的照片
                case 4:
                    owner.onPhotoCaptured((Uri) msg.obj);
                    break;

                // 重新开启正常预览
                case 5:
                    owner.capturing = false;
                    CameraHelper.getInstance().startPreview();
                    break;

                case 6:
                    // Codes 4 and 6 both need msg.obj to be a Uri; any other object fails the
                    // cast.
                    Uri uri2 = (Uri) msg.obj;
                    owner.onLocalImagePicked(uri2);
                    break;
            }
        }
    }
}
