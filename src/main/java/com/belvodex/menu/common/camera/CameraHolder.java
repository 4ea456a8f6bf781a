/*
 * Singleton front end that drives one android.hardware.Camera at a time. At construction it
 * records each camera's facing and orientation and picks the first front-facing and first
 * back-facing ids. Each camera operation becomes a message or Runnable for the CameraManager
 * handler thread. Most calls close the shared ConditionVariable, post the work and block until the
 * handler opens it again, so the caller waits for the camera thread. openCamera must succeed
 * before the camera calls do anything; most of them are skipped while no proxy is open, and
 * release clears the proxy and the cached parameters.
 */
package com.belvodex.menu.common.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;

final class CameraHolder {
	private int cameraId;
	private int backCameraId;
	private final CameraDeviceInfo[] cameraInfos;
	private boolean displayRotated;
	private static CameraHolder instance;
	private final int numberOfCameras;
	private CameraProxy proxy;
	private Camera.Parameters parameters;
	private int frontCameraId;

	/**
	 * Both ids stay -1 when no camera faces that way. Before API 9 there is no per-camera info, so
	 * the count is zero and the info array is null.
	 */
	private CameraHolder() {
		backCameraId = -1;
		frontCameraId = -1;
		displayRotated = false;
		if (Build.VERSION.SDK_INT > 8) {
			numberOfCameras = Camera.getNumberOfCameras();
			this.cameraInfos = new CameraDeviceInfo[numberOfCameras];
			for (int i = 0; i < numberOfCameras; i++) {
				this.cameraInfos[i] = new CameraDeviceInfo();
				Camera.CameraInfo info = new Camera.CameraInfo();
				Camera.getCameraInfo(i, info);
				this.cameraInfos[i].facing = info.facing;
				this.cameraInfos[i].orientation = info.orientation;
			}

			// Each id keeps the first camera of its facing; for example, facings back, front, back
			// give back id 0 and front id 1.
			for (int i = 0; i < numberOfCameras; i++) {
				if (frontCameraId == -1
						&& cameraInfos[i].facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					frontCameraId = i;
				} else if (backCameraId == -1
						&& cameraInfos[i].facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
					backCameraId = i;
				}
			}
		} else {
			cameraInfos = null;
			numberOfCameras = 0;

		}
	}

	/**
	 * Created lazily under the class lock, so concurrent first calls share one instance.
	 */
	public static synchronized CameraHolder getInstance() {
		if (instance == null) {
			instance = new CameraHolder();
		}

		return instance;
	}

	/**
	 * Reopening the id that is already open does nothing; a different id releases the current
	 * camera first. After connecting, it fetches the parameters on the camera thread with message
	 * 20 and caches them for getParameters and setParameters.
	 */
	public final void openCamera(final int cameraId)
			throws CameraConnectException {
		if (proxy != null && cameraId != this.cameraId) {
			proxy.release();
			proxy = null;
			this.cameraId = -1;
		}

		if (proxy == null) {
			try {
				proxy = CameraManager.getInstance().connect(cameraId);
				this.cameraId = cameraId;
			} catch (RuntimeException exception) {
				Log.e("CameraHolder", "fail to connect Camera", exception);
				// Connection failures, including CameraManager's RuntimeException when Camera.open
				// returns null, reach the caller as the checked CameraConnectException.
				throw new CameraConnectException(exception);
			}

			// 在相机线程中读取参数，并等待其完成
			final CameraProxy cameraProxy = proxy;
			cameraProxy.manager.condition.close();
			cameraProxy.manager.handler.sendEmptyMessage(20);
			cameraProxy.manager.condition.block();
			// The shared slot is cleared after copying, so no stale Parameters object stays in the
			// manager.
			Camera.Parameters params = cameraProxy.manager.parameters;
			cameraProxy.manager.parameters = null;
			parameters = params;
		}

		return;
	}

	/**
	 * Turns the display rotation into the clockwise degrees passed to setDisplayOrientation with
	 * message 13, and waits for it. It reads the proxy and camera info without checks, so
	 * openCamera must have succeeded first.
	 */
	public final void setDisplayOrientation(Activity activity) {
		int degrees=0;
		if (Build.VERSION.SDK_INT > 8) {
			int rotation = activity.getWindowManager().getDefaultDisplay()
					.getRotation();
			switch (rotation) {
			case 0:
				degrees = 0;
				break;
			case 1:
				degrees = 90;
				break;
			case 2:
				degrees = 180;
				break;
			case 3:
				degrees = 270;
				break;
			default:
				degrees = 0;
			}

			// 前置摄像头的画面是镜像的，需要反向补偿
			if (cameraId == frontCameraId) {
				// Front example: sensor 270 with the display at 90 gives (360 - (90 + 270) % 360)
				// % 360 = 0; the outer modulo turns 360 back into 0.
				degrees = (360 - (degrees + cameraInfos[cameraId].orientation)
						% 360) % 360;
			} else {
				// Back example: sensor 90 with the display at 0 gives (90 - 0 + 360) % 360 = 90,
				// which also sets displayRotated.
				degrees = (cameraInfos[cameraId].orientation - degrees + 360) % 360;
			}

			displayRotated = (degrees == 90);
		} else {
			degrees = 0;
		}

		final CameraProxy cameraProxy = proxy;
		cameraProxy.manager.condition.close();
		cameraProxy.manager.handler.obtainMessage(13, degrees, 0).sendToTarget();
		cameraProxy.manager.condition.block();
	}

	/**
	 * Blocks only until the camera thread has started autofocus; the focus result arrives later
	 * through the callback.
	 */
	public final void autoFocus(final Camera.AutoFocusCallback callback) {
		if (proxy != null) {
			final CameraProxy cameraProxy = proxy;
			cameraProxy.manager.condition.close();
			cameraProxy.manager.handler.obtainMessage(10, callback).sendToTarget();
			cameraProxy.manager.condition.block();
		}
	}

	/**
	 * Returns once takePicture has been issued on the camera thread; the JPEG arrives later
	 * through the callback.
	 */
	public final void takePicture(final Camera.PictureCallback callback) {
		if (proxy != null) {
			final CameraProxy cameraProxy = proxy;
			cameraProxy.manager.condition.close();
			cameraProxy.manager.handler.post(new PictureTask(cameraProxy, callback));
			cameraProxy.manager.condition.block();
		}

	}

	/**
	 * Message 26 maps to setOneShotPreviewCallback, so the callback sees only the next preview
	 * frame.
	 */
	public final void setPreviewCallback(final Camera.PreviewCallback callback) {
		if (proxy != null) {
			final CameraProxy cameraProxy = proxy;
			cameraProxy.manager.condition.close();
			cameraProxy.manager.handler.obtainMessage(26, callback).sendToTarget();
			cameraProxy.manager.condition.block();
		}
	}

	/**
	 * Not awaited, because the handler returns early for this message without opening the
	 * condition. Later blocking calls still queue behind it on the same looper.
	 */
	public final void setPreviewDisplay(final SurfaceHolder holder) {
		if (proxy != null) {
			proxy.manager.handler.obtainMessage(23, holder).sendToTarget();
		}
	}

	public final boolean isDisplayRotated() {
		return displayRotated;
	}

	/**
	 * Returns the object cached by openCamera; changes to it reach the camera only when
	 * setParameters sends it back.
	 */
	public final Camera.Parameters getParameters() {
		return this.parameters;
	}

	public final void setParameters() {
		if (proxy != null) {
			final CameraProxy cameraProxy = proxy;
			cameraProxy.manager.condition.close();
			cameraProxy.manager.handler.obtainMessage(19, parameters).sendToTarget();
			cameraProxy.manager.condition.block();
		}

	}

	/**
	 * Fire-and-forget for the same reason as setPreviewDisplay: message 6 does not open the
	 * condition.
	 */
	public final void startPreview() {
		if (proxy != null) {
			proxy.manager.handler.sendEmptyMessage(6);
		}

	}

	public final void stopPreview() {
		if (proxy != null) {
			final CameraProxy cameraProxy = proxy;
			cameraProxy.manager.condition.close();
			cameraProxy.manager.handler.sendEmptyMessage(7);
			cameraProxy.manager.condition.block();
		}

	}

	/**
	 * The proxy's release blocks until the camera thread has released the Camera.
	 */
	public final void release() {
		if (proxy != null) {
			proxy.release();
			proxy = null;
			parameters = null;
			this.cameraId = -1;
		}
	}

	public final int getFrontCameraId() {
		return this.frontCameraId;
	}

	public final int getBackCameraId() {
		return this.backCameraId;
	}
}
