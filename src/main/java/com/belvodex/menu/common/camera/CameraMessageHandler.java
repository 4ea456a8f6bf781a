/*
 * Runs on the camera handler thread and maps message codes to calls on the manager's Camera,
 * taking any argument from obj or arg1. Senders close the manager's condition and block on it, and
 * this handler opens it after the work so they resume. RuntimeExceptions from the camera,
 * including an unknown code, are logged rather than thrown, so the condition is still opened.
 */
package com.belvodex.menu.common.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

final class CameraMessageHandler extends Handler {
    final CameraManager manager;

    CameraMessageHandler(CameraManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            // After release there is no Camera; the condition is still opened so a caller that is
            // waiting does not block forever.
            if(this.manager.protocol == null) {
                this.manager.condition.open();
                return;
            }

            switch(msg.what) {
                // Codes 6, 23 and 21 return without opening the condition, so their senders must
                // not wait on it.
                case 6: {
                    this.manager.protocol.startPreview();
                    return;
                }
                case 7: {
                    this.manager.protocol.stopPreview();
                    break;
                }
                case 22: {
                    break;
                }
                case 26: {
                    this.manager.protocol.setOneShotPreviewCallback(((Camera.PreviewCallback)msg.obj));
                    break;
                }
                case 18: {
                    this.manager.protocol.setErrorCallback(((Camera.ErrorCallback)msg.obj));
                    break;
                }
                // Release clears both the Camera and the proxy, so later messages take the null
                // branch above.
                case 1: {
                    this.manager.protocol.release();
                    this.manager.protocol = null;
                    this.manager.proxy = null;
                    break;
                }
                // A reconnect failure is kept in openError rather than thrown, for whoever reads
                // the field after waiting.
                case 2: {
                    this.manager.openError = null;
                    try {
                        this.manager.protocol.reconnect();
                    }
                    catch(IOException exception) {
                        this.manager.openError = exception;
                    }

                    break;
                }
                case 3: {
                    this.manager.protocol.unlock();
                    break;
                }
                case 4: {
                    this.manager.protocol.lock();
                    break;
                }
                case 8: {
                    this.manager.protocol.setPreviewCallbackWithBuffer(((Camera.PreviewCallback)msg.obj));
                    break;
                }
                case 24: {
                    this.manager.protocol.setPreviewCallback(((Camera.PreviewCallback)msg.obj));
                    break;
                }
                case 9: {
                    this.manager.protocol.addCallbackBuffer(((byte[])msg.obj));
                    break;
                }
                case 23: {
                    try {
                        this.manager.protocol.setPreviewDisplay(((SurfaceHolder)msg.obj));
                        return;
                    }
                    catch(IOException exception) {
                        // Wrapped so that the catch below logs it. The failure path then opens the
                        // condition, although a successful call returns without doing so.
                        throw new RuntimeException(exception);
                    }
                }
                case 10: {
                    this.manager.protocol.autoFocus(((Camera.AutoFocusCallback)msg.obj));
                    break;
                }
                case 11: {
                    this.manager.protocol.cancelAutoFocus();
                    break;
                }
                case 14: {
                    this.manager.protocol.setZoomChangeListener(((Camera.OnZoomChangeListener)msg.obj));
                    break;
                }
                case 21: {
                    this.manager.protocol.setParameters(((Camera.Parameters)msg.obj));
                    return;
                }
                case 19: {
                    this.manager.protocol.setParameters(((Camera.Parameters)msg.obj));
                    break;
                }
                case 20: {
                    // The result is handed over through the shared field; openCamera reads it
                    // after block returns and then clears it.
                    this.manager.parameters = this.manager.protocol.getParameters();
                    break;
                }
                case 13: {
                    this.manager.protocol.setDisplayOrientation(msg.arg1);
                    break;
                }
                // An unknown code is thrown here only to be caught and logged below.
                default: {
                    throw new RuntimeException("Invalid CameraProxy message=" + msg.what);
                }
            }
        }
        catch(RuntimeException exception) {
            Log.e("CameraManager", "Fail to release the camera.", exception);
        }

        // 唤醒等待此消息处理完成的线程
        this.manager.condition.open();
    }
}
