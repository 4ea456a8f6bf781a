package com.belvodex.menu.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dortefen.android.lib.camera.CameraHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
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

    /** The phone's SD card, which the camera screens save on, is mounted. */
    public static void sdCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * A phone's back camera, its sensor turned 90 degrees to the portrait screen. The camera
     * singletons an earlier test's screens kept (CameraHelper, and CameraController's holder and
     * camera thread) are dropped, as a new process starts without them.
     */
    public static void backCamera() throws Exception {
        Class<?> manager = Class.forName("com.belvodex.menu.common.camera.CameraManager");
        Object running = ReflectionHelpers.getStaticField(manager, "instance");
        if (running != null) {
            ((Handler) ReflectionHelpers.getField(running, "handler")).getLooper().quit();
        }
        ReflectionHelpers.setStaticField(manager, "instance", null);
        ReflectionHelpers.setStaticField(Class.forName("com.belvodex.menu.common.camera.CameraHolder"), "instance", null);
        ReflectionHelpers.setStaticField(CameraHelper.class, "instance", null);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
    }

    /**
     * The view's surface comes up at that size: its callbacks are told, as the window system does,
     * with a holder whose frame is that size (Robolectric's own holder has none).
     */
    public static void surfaceReady(SurfaceView view, int width, int height) {
        SurfaceHolder holder = new SizedHolder(shadowOf(view).getFakeSurfaceHolder(), width, height);
        for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(
                shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.OPAQUE, width, height);
        }
    }

    private static final class SizedHolder implements SurfaceHolder {
        private final SurfaceHolder holder;
        private final Rect frame;

        SizedHolder(SurfaceHolder holder, int width, int height) {
            this.holder = holder;
            this.frame = new Rect(0, 0, width, height);
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(frame);
        }

        @Override
        public void setFixedSize(int width, int height) {
            frame.set(0, 0, width, height);
        }

        @Override
        public void addCallback(Callback callback) {
            holder.addCallback(callback);
        }

        @Override
        public void removeCallback(Callback callback) {
            holder.removeCallback(callback);
        }

        @Override
        public boolean isCreating() {
            return false;
        }

        @Override
        public void setType(int type) {
            holder.setType(type);
        }

        @Override
        public void setSizeFromLayout() {
        }

        @Override
        public void setFormat(int format) {
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
        }

        @Override
        public Canvas lockCanvas() {
            return holder.lockCanvas();
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return holder.lockCanvas(dirty);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            holder.unlockCanvasAndPost(canvas);
        }

        @Override
        public Surface getSurface() {
            return holder.getSurface();
        }
    }

    /** The camera CameraController's camera thread opened. */
    public static Camera controllerCamera() throws Exception {
        Object manager = ReflectionHelpers.getStaticField(
                Class.forName("com.belvodex.menu.common.camera.CameraManager"), "instance");
        return ReflectionHelpers.getField(manager, "protocol");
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

    /**
     * The back camera's lens: a shot delivers {@link #picture} to the JPEG callback, as a phone's
     * camera delivers what it sees, later on the opening thread's looper (Robolectric's camera
     * delivers an empty array at once). Give it with
     * {@code @Config(shadows = CameraShots.Lens.class)}.
     */
    @Implements(Camera.class)
    public static class Lens extends ShadowCamera {
        public static byte[] picture;
        @RealObject
        private Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            super.takePicture(shutter, raw, null);
            new Handler(Looper.myLooper()).post(() -> jpeg.onPictureTaken(picture, camera));
        }
    }
}
