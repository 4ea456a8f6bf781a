/*
 * Handle returned by CameraManager.connect. Its release sends message 1 and blocks until the
 * camera thread has released the Camera.
 */
package com.belvodex.menu.common.camera;

final class CameraProxy {
    final CameraManager manager;

    CameraProxy(CameraManager manager) {
        super();
        this.manager = manager;
    }

    public final void release() {
        this.manager.condition.close();
        this.manager.handler.sendEmptyMessage(1);
        this.manager.condition.block();
    }
}
