package com.belvodex.menu.common.camera;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.dortefen.base.log.AppLog;

import java.util.List;

/**
 * Shows the back camera's preview in a SurfaceView filling the given layout and takes pictures
 * through CameraHolder. The preview starts by itself once both the camera and the surface are
 * there. A picture is taken after an auto-focus; the preview is restarted before the picture
 * callback gets the JPEG, so a callback that wants a still screen calls stopPreview.
 */
public final class CameraController implements SurfaceHolder.Callback {

    private static final String TAG = "CameraController";

    private final Activity activity;
    private final ViewGroup layout;
    private final CameraStateCallback callback;
    private final SurfaceHolder surfaceHolder;
    private Camera.PictureCallback pictureCallback;
    private int cameraId = -1;
    private boolean opened;
    private boolean surfaceReady;
    private boolean previewing;
    private boolean capturing;
    private boolean flashOn;

    public CameraController(Activity activity, ViewGroup layout, CameraStateCallback callback) {
        this.activity = activity;
        this.layout = layout;
        this.callback = callback;
        SurfaceView surfaceView = new SurfaceView(activity);
        layout.addView(surfaceView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /** Chooses the back-facing camera (the first camera when none faces back) and turns the flash off. */
    public void initCamera() {
        int backId = CameraHolder.getInstance().getBackCameraId();
        cameraId = backId >= 0 ? backId : 0;
        flashOn = false;
    }

    public void setPictureCallback(Camera.PictureCallback pictureCallback) {
        this.pictureCallback = pictureCallback;
    }

    /**
     * Opens the camera chosen by initCamera (the back camera when initCamera was not called). When
     * the camera cannot be opened the error is logged and the controller stays closed: the other
     * calls then do nothing.
     */
    public void openCamera() {
        if (cameraId < 0) {
            initCamera();
        }
        CameraHolder holder = CameraHolder.getInstance();
        try {
            holder.openCamera(cameraId);
            holder.setDisplayOrientation(activity);
        } catch (CameraConnectException e) {
            AppLog.error(TAG, "openCamera", e);
            return;
        } catch (RuntimeException e) {
            AppLog.error(TAG, "openCamera", e);
            holder.release();
            return;
        }
        opened = true;
        Camera.Parameters parameters = holder.getParameters();
        if (parameters != null) {
            parameters.setPictureFormat(ImageFormat.JPEG);
            if (isFlashSupported()) {
                parameters.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_AUTO : Camera.Parameters.FLASH_MODE_OFF);
            }
            holder.setParameters();
        }
        if (surfaceReady) {
            holder.setPreviewDisplay(surfaceHolder);
            startPreview();
        }
        if (callback != null) {
            callback.onCameraReady();
        }
    }

    public void startPreview() {
        if (opened) {
            CameraHolder.getInstance().startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (opened && previewing) {
            CameraHolder.getInstance().stopPreview();
        }
        previewing = false;
    }

    /** Closes the camera. The controller can be opened again with openCamera. */
    public void release() {
        if (opened) {
            CameraHolder.getInstance().release();
        }
        opened = false;
        previewing = false;
        capturing = false;
    }

    /** True when the open camera offers the automatic flash that setFlashOn(true) selects. */
    public boolean isFlashSupported() {
        Camera.Parameters parameters = opened ? CameraHolder.getInstance().getParameters() : null;
        if (parameters == null) {
            return false;
        }
        List<String> modes = parameters.getSupportedFlashModes();
        return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_AUTO);
    }

    public boolean isFlashOn() {
        return flashOn;
    }

    /** On sets the flash to automatic, off turns it off. */
    public void setFlashOn(boolean on) {
        flashOn = on;
        if (isFlashSupported()) {
            CameraHolder holder = CameraHolder.getInstance();
            holder.getParameters().setFlashMode(on ? Camera.Parameters.FLASH_MODE_AUTO : Camera.Parameters.FLASH_MODE_OFF);
            holder.setParameters();
        }
    }

    /** Focuses the running preview; with takePicture true a picture is taken once focusing ends. */
    public void autoFocus(final boolean takePicture) {
        if (!opened || !previewing || capturing) {
            return;
        }
        capturing = takePicture;
        CameraHolder.getInstance().autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                if (takePicture && opened) {
                    capture();
                }
            }
        });
    }

    /** Focuses, then takes a picture that goes to the picture callback. */
    public void takePicture() {
        autoFocus(true);
    }

    private void capture() {
        previewing = false;
        CameraHolder.getInstance().takePicture(new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                capturing = false;
                startPreview();
                if (pictureCallback != null) {
                    pictureCallback.onPictureTaken(data, camera);
                }
            }
        });
    }

    /**
     * Width of a picture in the preview's pixels, along the camera sensor's long side. The sensor
     * is landscape, so on a portrait screen this is the layout's height.
     */
    public int getPictureWidth() {
        return CameraHolder.getInstance().isDisplayRotated() ? layout.getHeight() : layout.getWidth();
    }

    /** Height of a picture in the preview's pixels; the layout's width on a portrait screen. */
    public int getPictureHeight() {
        return CameraHolder.getInstance().isDisplayRotated() ? layout.getWidth() : layout.getHeight();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (opened) {
            CameraHolder.getInstance().setPreviewDisplay(holder);
        }
    }

    /** Picks the preview and picture sizes for the surface's shape and (re)starts the preview. */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (!opened || capturing) {
            return;
        }
        stopPreview();
        CameraHolder cameraHolder = CameraHolder.getInstance();
        Camera.Parameters parameters = cameraHolder.getParameters();
        if (parameters != null) {
            int longSide = Math.max(width, height);
            int shortSide = Math.min(width, height);
            Camera.Size preview = chooseSize(parameters.getSupportedPreviewSizes(), longSide, shortSide);
            if (preview != null) {
                parameters.setPreviewSize(preview.width, preview.height);
            }
            Camera.Size picture = chooseSize(parameters.getSupportedPictureSizes(), longSide, shortSide);
            if (picture != null) {
                parameters.setPictureSize(picture.width, picture.height);
            }
            cameraHolder.setParameters();
        }
        cameraHolder.setPreviewDisplay(holder);
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        stopPreview();
    }

    /**
     * The size whose aspect ratio is closest to width:height; among those, the smallest that
     * covers width x height, else the largest. Null for an empty list.
     */
    static Camera.Size chooseSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null || sizes.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        double ratio = (double) width / height;
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            if (best == null) {
                best = size;
                continue;
            }
            double diff = Math.abs((double) size.width / size.height - ratio);
            double bestDiff = Math.abs((double) best.width / best.height - ratio);
            if (diff < bestDiff - 0.01) {
                best = size;
            } else if (Math.abs(diff - bestDiff) <= 0.01) {
                boolean covers = size.width >= width && size.height >= height;
                boolean bestCovers = best.width >= width && best.height >= height;
                long area = (long) size.width * size.height;
                long bestArea = (long) best.width * best.height;
                if (covers && (!bestCovers || area < bestArea) || !covers && !bestCovers && area > bestArea) {
                    best = size;
                }
            }
        }
        return best;
    }
}
