/*
 * Runnable posted to the camera thread to call takePicture with only a JPEG callback; the shutter,
 * raw and postview callbacks are passed as null.
 */
package com.belvodex.menu.common.camera;

import android.hardware.Camera;

final class PictureTask implements Runnable {
	final Camera.PictureCallback rawCallback;
	final Camera.ShutterCallback shutterCallback;
	final Camera.PictureCallback postviewCallback;
	final Camera.PictureCallback jpegCallback;
	final CameraProxy proxy;

	PictureTask(final CameraProxy proxy, final Camera.PictureCallback callback) {
		this.proxy = proxy;
		this.shutterCallback = null;
		this.rawCallback = null;
		this.postviewCallback = null;
		this.jpegCallback = callback;
	}

	@Override
	public final void run() {
		final CameraProxy proxy = this.proxy;
		// The condition opens as soon as takePicture returns, so the waiting caller in
		// CameraHolder resumes before the picture data arrives.
		proxy.manager.protocol.takePicture(this.shutterCallback,
				this.rawCallback, this.postviewCallback,
				this.jpegCallback);
		// 唤醒在takePicture中等待的线程
		proxy.manager.condition.open();
	}
}
