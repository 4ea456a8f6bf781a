package com.belvodex.menu.common.camera;

/**
 * Told by CameraController when the camera is open and its parameters can be read, for example to
 * show a flash button only when isFlashSupported().
 */
public abstract class CameraStateCallback {

    public abstract void onCameraReady();
}
