/*
 * Singleton owner of the open Camera and of the "Camera Handler Thread" whose handler makes the
 * camera calls. Its package-visible fields are shared with CameraHolder, CameraProxy,
 * CameraMessageHandler and PictureTask. The ConditionVariable lets a caller wait until the handler
 * thread has finished a message.
 */
package com.belvodex.menu.common.camera;

import android.hardware.Camera;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.IOException;

final class CameraManager {
    Camera.Parameters parameters;
    CameraProxy proxy;
    Camera protocol;
    ConditionVariable condition;
    private static CameraManager instance;
    Handler handler;
    IOException openError;

    private CameraManager() {
        this.condition = new ConditionVariable();
        HandlerThread handlerThread = new HandlerThread("Camera Handler Thread");
        handlerThread.start();
        this.handler = new CameraMessageHandler(this, handlerThread.getLooper());
    }

    public static synchronized CameraManager getInstance() {
        if(CameraManager.instance == null) {
            CameraManager.instance = new CameraManager();
        }

        return CameraManager.instance;
    }

    /**
     * Opens the camera on the calling thread, not on the handler thread. Before API 9 the id is
     * ignored and the default camera opens.
     */
    final CameraProxy connect(int cameraId) {

      if(Build.VERSION.SDK_INT  > 8) {
            this.protocol = Camera.open(cameraId);
        }
        else {
            this.protocol = Camera.open();
        }

        if(this.protocol == null) {
            throw new RuntimeException();
        }

        this.proxy = new CameraProxy(this);
        return this.proxy;
    }
}
