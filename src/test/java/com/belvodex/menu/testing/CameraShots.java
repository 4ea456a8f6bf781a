package com.belvodex.menu.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device's side of the camera jobs: Robolectric's camera shadow stands for the camera, these
 * give it what a phone has (a back camera), a surface that comes up, and the JPEG a shot delivers.
 */
public final class CameraShots {

    private CameraShots() {
    }

    /** A small JPEG of one colour, as a camera or a gallery holds it. */
    public static byte[] jpeg(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    /** A phone's back camera, its sensor turned 90 degrees to the portrait screen. */
    public static void backCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
    }

    /** The view's surface comes up at that size: its callbacks are told, as the window system does. */
    public static void surfaceReady(SurfaceView view, int width, int height) {
        SurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.OPAQUE, width, height);
        }
    }

    /** The JPEG callback the app handed to the camera with its last takePicture. */
    public static Camera.PictureCallback jpegCallbackOf(Camera camera) {
        return ReflectionHelpers.getField(camera, "mJpegCallback");
    }

    /** A JPEG file in the gallery: written and listed in the media store; returns its content uri. */
    public static Uri galleryImage(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(jpeg(width, height, 0xFF336699));
        out.close();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put("_data", file.getAbsolutePath());
        values.put("_size", file.length());
        return RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
