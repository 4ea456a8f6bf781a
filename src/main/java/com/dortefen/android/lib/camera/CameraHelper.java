/*
 * Runs one Android camera through a single shared instance: getInstance returns null until init
 * creates it. openCamera or openCameraWithPreview opens the front or default camera, chooses
 * preview and picture sizes and reports the preview size to the listener. After that, startPreview
 * and then autoFocus lead to takePicture, and the JPEG bytes go to the picture callback passed at
 * open. saveJpegPicture decodes, rotates, scales and center-crops such bytes and inserts the
 * result into MediaStore, while saveBytes writes raw bytes to a file. Device facts and the
 * orientation mode are static, while the open camera and the preview and focus flags belong to the
 * instance.
 */
package com.dortefen.android.lib.camera;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.SurfaceHolder;

import com.dortefen.android.lib.util.commons.PreferenceUtil;
import com.dortefen.android.lib.util.image.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CameraHelper {
    private static final int sdkVersion;
    /**
     * Set once by init; saveJpegPicture reads frontFacing from this shared object rather than from
     * the receiver, so it needs init and an open to have happened.
     */
    private static CameraHelper instance = null;
    /**
     * Camera support cache: -1 not yet known, 0 no camera, 2 camera present; findFrontCameraId
     * gives up at once on 0.
     */
    private static int supportState = -1;
    /**
     * Filled by init from the system autofocus feature; when false, autoFocus takes the picture at
     * once.
     */
    private static boolean hasAutoFocus = false;
    /**
     * Only detectAutoFlash assigns it, and only to true, so once any open camera reports auto
     * flash it stays true.
     */
    private static boolean autoFlashSupported = false;
    private static boolean zoomSupported = false;
    /**
     * Orientation mode: 1 swaps the width and height sent to the listener and rotates the preview
     * in startPreview, and 0 makes saveJpegPicture snap angles; init resets it to 0.
     */
    private static int orientation = 0;
    private static PreviewSizeListener sizeListener = null;
    private final Context context;
    
    static {
        // Being above every real SDK level, this fallback makes the sdkVersion >= 9 checks pass.
        int sdkVer = 10000;
        try {
            sdkVer = Integer.parseInt(android.os.Build.VERSION.SDK);
        } catch (NumberFormatException nfe) {
            // Ignore, default to the latest SDK
        }
        sdkVersion = sdkVer;
    }
    
    /**
     * Set when a focus request starts and cleared by startPreview or by a failed request, so
     * autoFocus starts focusing at most once per preview.
     */
    private boolean focusRequested = false;
    private final AutoFocusHandler autoFocusHandler;
    private boolean frontFacing = false;
    private boolean previewing = false;
    
    /**
     * Package-visible so AutoFocusHandler can clear it when focusing ends; stopPreview also clears
     * it.
     */
    boolean focusInProgress = false;
    private Camera camera = null;
    private Camera.ShutterCallback shutterCallback = null;
    private Camera.PictureCallback pictureCallback = null;
    
    private CameraHelper(Context context) {
        this.context = context;
        // The handler keeps a reference back to this helper so it can reset focusInProgress and
        // take the picture.
        this.autoFocusHandler = new AutoFocusHandler(this);
    }
    
    /**
     * A null size list gives null, which leaves the camera's current preview size in place.
     */
    private static Point selectPreviewSize(int width, int height,
            List<Camera.Size> sizes) {
        if (sizes != null) {
            return findClosestSize(sizes, width, height);
        }
        
        return null;
    }
    
    // 比目标小的尺寸差值按五倍计算，完全一致时直接返回
    private static Point findClosestSize(List<Camera.Size> sizes, int width,
            int height) {
        Iterator<Camera.Size> i = sizes.iterator();
        int bestWidth = 0;
        int bestHeight = 0;
        
        int diff = Integer.MAX_VALUE;
        while (i.hasNext()) {
            Camera.Size size = i.next();
            int sWidth = size.width;
            int sHeight = size.height;
            
            // Example for target 640x480: 800x600 scores 160+120=280 and 600x450 scores
            // 40*5+30*5=350, so the larger size wins; ties keep the first size seen because the
            // comparison below is strict.
            int sDiff = (sWidth > width ? sWidth - width : (width - sWidth) * 5)
                    + (sHeight > height ? sHeight - height
                            : (height - sHeight) * 5);
            if (sDiff == 0) {
                bestWidth = sWidth;
                bestHeight = sHeight;
                break;
            }
            
            if (sDiff < diff) {
                diff = sDiff;
                bestWidth = sWidth;
                bestHeight = sHeight;
            }
        }
        
        // An empty list leaves both at 0, so the caller gets null and keeps the current size.
        if (bestWidth <= 0 || bestHeight <= 0) {
            return null;
        }
        
        return new Point(bestWidth, bestHeight);
    }
    
    /**
     * Writes the bitmap as JPEG at quality 80 to filePath, creating missing parent folders, then
     * registers the file in the external images table; returns the new content uri, or null when
     * compression fails or writing throws.
     */
    private static Uri insertImage(ContentResolver cr, String title,
            String filePath, Bitmap source) {
        Uri url = null;
        OutputStream stream = null;
        File file = new File(filePath);
        String name = file.getName();
        try {
            File dir = file.getParentFile();
            if (!dir.exists()) dir.mkdirs();
            stream = new FileOutputStream(file);
            
            if (source != null) {
                if (!source.compress(Bitmap.CompressFormat.JPEG, 80, stream)) return null;
            } else {
                stream.write(null);
            }
        } catch (Exception ex) {
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Throwable t) {
                    // Do nothing
                }
            }
        }
        
        ContentValues values = new ContentValues(7);
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // "_data" and "_size" are the MediaStore columns for the file path and byte size; the size
        // is read after the stream is closed.
        values.put("_data", filePath);
        values.put("_size", file.length());
        url = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        
        return url;
    }
    
    public static CameraHelper getInstance() {
        return instance;
    }
    
    /**
     * Writes the bytes unchanged to the file at uri.getPath(), creating parent folders, and
     * returns its absolute path; uri must be non-null.
     */
    public static String saveBytes(byte[] bytes, Uri uri) {
        String filePath = null;
        
        File dstF = new File(uri.getPath());
        OutputStream outputStream = null;
        try {
            File dir = dstF.getParentFile();
            if (!dir.exists()) dir.mkdirs();
            
            outputStream = new FileOutputStream(dstF);
            outputStream.write(bytes);
        } catch (Exception ex) {
            // Null is the value returned here even though finally then sets filePath, because Java
            // fixes the return value before finally runs; any failure therefore yields null.
            return filePath;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Throwable t) {
                    // Do nothing
                }
                
                filePath = dstF.getAbsolutePath();
            }
        }
        
        return filePath;
    }
    
    /**
     * Maps the two parameter keys to the preview or picture size lists; any other key gives null.
     */
    private static final List<Camera.Size> getSupportedSizes(
            Camera.Parameters para, String key) {
        List<Camera.Size> sizes = null;
        
        if ("preview-size-values".equals(key)) {
            sizes = para.getSupportedPreviewSizes();
        } else if ("picture-size-values".equals(key)) {
            sizes = para.getSupportedPictureSizes();
        }
        
        return sizes;
    }
    
    /**
     * Updates the static cache and persists "yes" for 2, "no" for 0 and an empty string otherwise;
     * getSupportState maps these back.
     */
    private void setSupportState(int state) {
        supportState = state;
        String value = state == 2 ? "yes"
                : ((state == 0) ? "no"
                        : "");
        PreferenceUtil.putString(context, "SUPPORT_STATE", value);
    }
    
    /**
     * Only the first call creates the instance and reads the autofocus feature, so a later context
     * is ignored; every call resets orientation to 0 and replaces the listener, even with null.
     */
    public static void init(Context context, PreviewSizeListener listener) {
        if (instance == null) {
            instance = new CameraHelper(context);
            hasAutoFocus = context.getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_CAMERA_AUTOFOCUS);
        }
        
        orientation = 0;
        sizeListener = listener;
    }
    
    /**
     * Chooses sizes for the default open path and fits the surface to them. The frame is turned to
     * landscape, the current picture size is shrunk toward at most 800 per side as the picture
     * target, preview sizes are filtered to large ones near 4:3 (or, failing that, to the most
     * common aspect ratio), and picture sizes are filtered to the same ratio.
     */
    private static void configureCamera(Camera camera, SurfaceHolder holder) {
        Camera.Parameters parameters = camera.getParameters();
        
        Rect frame = holder.getSurfaceFrame();
        int frameWidth = frame.right - frame.left;
        int frameHeight = frame.bottom - frame.top;
        
        int width = frameWidth;
        int height = frameHeight;
        // Width becomes the long side, e.g. a 720x1280 frame is handled as 1280x720.
        if (width < height) {
            width = frameHeight;
            height = frameWidth;
        }
        
        Camera.Size size = parameters.getPictureSize();
        // Tiny picture sizes are doubled once before the shrinking loop.
        if (size.width < 150
                || size.height < 150) {
            size.width *= 2;
            size.height *= 2;
        }
        
        // Shrinks by 4/5 per step with integer division until both sides are at most 800:
        // 2048x1536 goes to 1638x1228, 1310x982, 1048x785, 838x628 and stops at 670x502.
        while (size.width > 800
                || size.height > 800) {
            size.width = (size.width << 2) / 5;
            size.height = (size.height << 2) / 5;
        }
        
        // Target aspect ratio for both filters unless the fallback below replaces it.
        double ratio = 4.0 / 3;
        List<Camera.Size> sizes = getSupportedSizes(parameters,
                "preview-size-values");
        // Walking backwards keeps unvisited indexes valid while removing. A size stays only if
        // wider than 600, at least 480 high and within 0.05 of the ratio: 800x600 (1.333) stays,
        // 1280x720 (1.778) goes.
        for (int i = sizes.size() - 1; i >= 0; i--) {
            Camera.Size s = sizes.get(i);
            boolean removeLater = false;
            if (s.width <= 600
                    || s.height < 480) {
                removeLater = true;
            } else {
                double d = ratio - ((double) s.width / s.height);
                if (d < -0.05
                        || d > 0.05) {
                    removeLater = true;
                }
            }
            
            if (removeLater) sizes.remove(i);
        }
        
        // With no large 4:3 preview size, sizes are grouped by ratio, each group keyed by the
        // ratio of its first member with the same 0.05 tolerance; a size close to several keys
        // joins each of those groups.
        if (sizes.size() == 0) {
            sizes = getSupportedSizes(parameters,
                    "preview-size-values");
            List<Double> ratios = new ArrayList<Double>();
            List<List<Camera.Size>> ratiolists = new ArrayList<List<Camera.Size>>();
            List<Camera.Size> ratiolist = null;
            double ratio0 = 0.0f;
            
            for (int i = 0; i < sizes.size(); i++) {
                Camera.Size s = sizes.get(i);
                ratio0 = (double) s.width / s.height;
                
                boolean added = false;
                for (int j = ratios.size() - 1; j >= 0; j--) {
                    double dr = ratios.get(j) - ratio0;
                    if (dr > -0.05
                            && dr < 0.05) {
                        added = true;
                        ratiolist = ratiolists.get(j);
                        ratiolist.add(s);
                    }
                }
                
                if (!added) {
                    ratios.add(ratio0);
                    ratiolist = new ArrayList<Camera.Size>();
                    ratiolist.add(s);
                    ratiolists.add(ratiolist);
                }
            }
            
            ratiolist = null;
            int maxlistsize = 0;
            int maxindex = 0;
            // Picks the group with the most members; the backward scan with a strict comparison
            // keeps the later-created group on ties. Its ratio also drives the picture filter, and
            // its members are used without the size limits.
            for (int i = ratiolists.size() - 1; i >= 0; i--) {
                List<Camera.Size> list = ratiolists.get(i);
                if (list.size() > maxlistsize) {
                    ratiolist = list;
                    maxlistsize = list.size();
                    maxindex = i;
                }
            }
            ratio = ratios.get(maxindex);
            
            sizes = ratiolist;
        }
        
        // The preview is matched against the landscape frame, not against the shrunken picture
        // target.
        Point previewSize = selectPreviewSize(width, height, sizes);
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.x, previewSize.y);
        }
        
        sizes = getSupportedSizes(parameters,
                "picture-size-values");
        // Same filter as for preview sizes, so the picture shares the preview's ratio; if nothing
        // passes, the picture size stays unchanged.
        for (int i = sizes.size() - 1; i >= 0; i--) {
            Camera.Size s = sizes.get(i);
            boolean removeLater = false;
            if (s.width <= 600
                    || s.height < 480) {
                removeLater = true;
            } else {
                double d = ratio - ((double) s.width / s.height);
                if (d < -0.05
                        || d > 0.05) {
                    removeLater = true;
                }
            }
            
            if (removeLater) sizes.remove(i);
        }
        
        Point pictureSize = selectPictureSize(size.width, size.height, sizes);
        if (pictureSize != null) {
            parameters.setPictureSize(pictureSize.x, pictureSize.y);
        }
        
        camera.setParameters(parameters);
        
        size = parameters.getPreviewSize();
        Camera.Size pictureSizeTest = parameters.getPictureSize();
        // The applied preview size is read back; if its height differs from the frame's short
        // side, the width is scaled by the same factor and the surface fixed to it: 800x600 on a
        // 1280x720 frame becomes 960x720. If only the width differs, the surface gets the raw
        // preview size.
        if (size.height != height) {
            size.width = (int) ((double) size.width * height / size.height);
            size.height = height;
            holder.setFixedSize(size.width, size.height);
        } else if (size.width != width) {
            holder.setFixedSize(size.width, size.height);
        }
        
        // The listener gets height and width swapped in orientation mode 1.
        if (sizeListener != null) {
            int sw = orientation == 1 ? size.height
                    : size.width;
            int sh = orientation == 1 ? size.width
                    : size.height;
            sizeListener.onPreviewSizeChanged(sw, sh);
        }
    }
    
    private static Point selectPictureSize(int width, int height,
            List<Camera.Size> sizes) {
        if (sizes != null) {
            return findClosestSize(sizes, width, height);
        }
        
        return null;
    }
    
    // 选取与预览框宽高比一致的最大尺寸，没有则取比例最接近的尺寸
    private static int[] findBestSizeByRatio(List<Camera.Size> sizes,
            int frameWidth, int frameHeight) {
        int bestWidth = 0;
        int bestHeight = 0;
        // The ratio is the short side over the long side, with a tolerance of 0.01. Mismatching
        // entries are removed from the list passed in.
        double targetRatio = frameWidth < frameHeight ? (double) frameWidth / frameHeight
                : (double) frameHeight / frameWidth;
        int bestWidthPlan = 0;
        int bestHeightPlan = 0;
        // Starting at 1.0 means a fallback only exists for a size whose ratio differs by less than
        // 1.0; otherwise both results stay 0.
        double diffPlan = 1.0;
        for (int i = sizes.size() - 1; i >= 0; i--) {
            Camera.Size size = sizes.get(i);
            
            // Height over width, so for a 720x1280 frame (target 0.5625) both 1280x720 and
            // 1920x1080 match, while 640x480 (0.75) is removed.
            double ratio = (double) size.height / size.width;
            double diffRatio = Math.abs(ratio - targetRatio);
            if (diffRatio > 0.01) {
                String msg = "size width = " + size.width + ", height = "
                        + size.height + " removed";
                sizes.remove(i);
                if (diffRatio < diffPlan) {
                    diffPlan = diffRatio;
                    bestWidthPlan = size.width;
                    bestHeightPlan = size.height;
                }
                
                continue;
            }
            
            String msg = "size width = " + size.width + ", height = "
                    + size.height;
            // A matching size replaces the best when either side is larger, so the outcome depends
            // on list order and need not be the largest area.
            if (size.width > bestWidth || size.height > bestHeight) {
                bestWidth = size.width;
                bestHeight = size.height;
            }
        }
        
        // No size matched, so the closest ratio among the removed ones is used.
        if (bestHeight == 0 || bestWidth == 0) {
            bestWidth = bestWidthPlan;
            bestHeight = bestHeightPlan;
        }
        
        return new int[] { bestWidth, bestHeight };
    }
    
    public static boolean isAutoFlashSupported() {
        return autoFlashSupported;
    }
    
    // 检测是否支持闪光灯自动模式
    private void detectAutoFlash() {
        // Needs an open camera; parameters are only read when the device reports a flash.
        boolean addon = context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH);
        if (!addon) return;
        Parameters parameters = camera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes == null) return;
        for (String flashMode : flashModes) {
            if (flashMode.equals(Parameters.FLASH_MODE_AUTO)) {
                autoFlashSupported = true;
                return;
            }
        }
    }
    
    /**
     * Returns the index of the first camera whose facing is 1 (front), or -1 when support is known
     * absent, the SDK is below 9, no camera matches or any reflective step fails. A null camera
     * count counts as zero.
     */
    private static int findFrontCameraId() {
        if (supportState == 0) {
            return -1;// 不支持摄像机
        }
        if (sdkVersion < 9) {
            return -1;
        }
        
        int id = -1;
        try {
            int numberOfCameras = 0;
            Object response = ReflectionUtil.invokeMethod(ReflectionUtil
                    .findMethod(Camera.class, "getNumberOfCameras"));
            numberOfCameras = response != null ? ((Integer) response)
                    .intValue() : 0;
            
            Class cameraInfoClass = Class.forName(
                    "android.hardware.Camera$CameraInfo", true,
                    Camera.class.getClassLoader());
            Method getCameraInfo = ReflectionUtil.findMethod(Camera.class,
                    "getCameraInfo", int.class, cameraInfoClass);
            Object cameraInfo = cameraInfoClass.newInstance();
            
            for (int i = 0; i < numberOfCameras; i++) {
                ReflectionUtil.invokeMethod(getCameraInfo, Integer.valueOf(i),
                        cameraInfo);
                Integer facing = (Integer) ReflectionUtil.getFieldValue(
                        cameraInfoClass, cameraInfo, "facing");
                // A missing facing value fails on unboxing with a NullPointerException, caught
                // below as -1.
                if (facing == 1) {
                    id = i;
                    break;
                }
            }
        } catch (Exception e) {
            id = -1;
        }
        
        return id;
    }
    
    // 存储图片的方法
    public final Uri saveJpegPicture(int orientation, byte[] data, Uri uri,
            int width, int height) {
        // In mode 0 the angle is shifted by 90 and snapped to the nearest multiple of 90, with -1
        // mapped to 0: 30 becomes 120 then 90, and 300 becomes 30 then 0. In other modes the given
        // angle is used as is.
        if (CameraHelper.orientation == 0) {
            int index = (orientation == -1 ? 90 : orientation + 90);
            orientation = ((orientation == -1 ? 0 : index) % 360);
            if (orientation < 45) {
                orientation = 0;
            } else if (orientation < 135) {
                orientation = 90;
            } else if (orientation < 225) {
                orientation = 180;
            } else if (orientation < 315) {
                orientation = 270;
            } else {
                orientation = 0;
            }
        }
        
        // The front camera adds 180, wrapped to 0-359.
        if (instance.frontFacing) orientation = (orientation + 180) % 360;
        // left and right are the angles at which the requested width and height are compared
        // swapped: 0 and 180 in mode 0, 90 and 270 otherwise.
        int left = 0 == CameraHelper.orientation ? 0
                : 90;
        int right = 0 == CameraHelper.orientation ? 180
                : 270;
        
        Options opts = null;
        // With a target size, only the bounds are decoded first to pick a sample size; without one
        // the full image is decoded and neither scaled nor cropped.
        if (width > 0 && height > 0) {
            opts = new Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            int outWidth = opts.outWidth;
            int outHeight = opts.outHeight;
            // Example: a 2592x1944 JPEG, target 480x640, angle 0 in mode 0 gives min(2592/640,
            // 1944/480) = min(4, 4) = 4, so the decode is about 648x486.
            int outSize = (orientation == left || orientation == right) ? Math
                    .min(outWidth / height, outHeight / width) : Math.min(
                    outWidth / width, outHeight / height);
            // A target larger than the image gives 0, raised to 1 so no subsampling happens.
            outSize = outSize <= 0 ? 1 : outSize;
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = outSize;
        }
        
        System.gc();
        Bitmap bitmap = BitmapFactory
                .decodeByteArray(data, 0, data.length, opts);
        // Undecodable data returns null before anything is written.
        if (bitmap == null) return null;
        
        System.gc();
        Bitmap newBitmap = BitmapUtils.rotateBitmap(bitmap, orientation,
                instance.frontFacing);
        if (newBitmap == null) {
            bitmap.recycle();
            return null;
        }
        
        // Scales and center-crops unless the rotated bitmap already has exactly the target size.
        if (width > 0 && height > 0
                && (width != newBitmap.getWidth() || height != newBitmap
                        .getHeight())) {
            // The crop trims the longer dimension to the target ratio, then scales so the result
            // fits the target. Example at a left or right angle, target 600x800, bitmap 1200x900:
            // 800/600 = 1.333 exceeds 900/1200 = 0.75, so outWidth = round(900/1.333) = 675, the
            // crop starts at x = 262, and scale 800/900 turns 675x900 into 600x800.
            float targetRatio = (orientation == left || orientation == right) ? (float) height
                    / width : (float) width / height;
            int outWidth = newBitmap.getWidth();
            int outHeight = newBitmap.getHeight();
            float imageRatio = (float) outHeight / outWidth;
            if (imageRatio < targetRatio) {
                outWidth = Math.round(outHeight / targetRatio);
            } else if (imageRatio > targetRatio) {
                outHeight = Math.round(outWidth * targetRatio);
            }
            float scaleSize = (orientation == left || orientation == right) ? (float) height
                    / outHeight
                    : (float) width / outHeight;
            Matrix matrix = new Matrix();
            matrix.setScale(scaleSize, scaleSize);
            // The shifted offsets center the crop, and createBitmap applies the scale matrix while
            // copying.
            Bitmap croppedBitmap = Bitmap.createBitmap(newBitmap,
                    (newBitmap.getWidth() - outWidth) >> 1,
                    (newBitmap.getHeight() - outHeight) >> 1, outWidth,
                    outHeight, matrix, false);
            
            newBitmap.recycle();
            newBitmap = croppedBitmap;
            System.gc();
        }
        
        bitmap.recycle();
        ContentResolver cr = context.getContentResolver();
        // The given uri supplies the file path and, from its last segment, the title; the result
        // is the MediaStore uri or null.
        uri = insertImage(cr, uri.getLastPathSegment(), uri.getPath(),
                newBitmap);
        
        newBitmap.recycle();
        System.gc();
        return uri;
    }
    
    /**
     * Requests a JPEG through the callback stored at open, with no raw callback; if the request
     * throws, that callback receives null data so the caller still gets an answer.
     */
    public final void takePicture(Camera camera) {
        if (camera != null) {
            try {
                camera.takePicture(shutterCallback, null, pictureCallback);
            } catch (Exception e) {
                String msg = e + "";
                pictureCallback.onPictureTaken(null, null);
            }
        }
    }
    
    /**
     * Switches flash between auto and off; does nothing without an open camera.
     */
    public final void setFlashAuto(boolean auto) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(auto ? Camera.Parameters.FLASH_MODE_AUTO
                    : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }
    
    /**
     * Opens with the automatic sizing of configureCamera.
     */
    public final boolean openCamera(SurfaceHolder holder,
            Camera.PictureCallback pictureCallback, boolean frontFacing)
            throws IOException {
        return openCameraWithPreview(holder, pictureCallback, frontFacing,
                false);
    }
    
    /**
     * Closes any open camera, tries the front camera when asked and falls back to the default
     * camera; the result tells whether the front camera is really in use. Must run before
     * startPreview, which needs the camera set here.
     */
    public final boolean openCameraWithPreview(SurfaceHolder holder,
            Camera.PictureCallback pictureCallback, boolean frontFacing,
            boolean usePreviewSize) throws IOException {
        if (camera != null) {
            stopPreview();
            releaseCamera();
        }
        
        if (frontFacing) {
            int id = findFrontCameraId();
            if (id != -1) {
                // Camera.open(int) is called through reflection; a failed call returns null and
                // leads to the fallback below.
                camera = (Camera) ReflectionUtil.invokeMethod(ReflectionUtil
                        .findMethod(Camera.class, "open", int.class), Integer
                        .valueOf(id));
                if (camera != null) this.frontFacing = true;
            }
        }
        
        if (camera == null) {
            this.frontFacing = false;
            camera = Camera.open();
        }
        
        if (camera == null) {
            throw new IOException("Returns a null Camera object ！！！");
        }
        
        detectAutoFlash();
        // Sizes preview and picture by the frame's exact aspect ratio instead of preferring 4:3;
        // unlike configureCamera, the frame is not turned to landscape.
        if (usePreviewSize) {
            Rect frame = holder.getSurfaceFrame();
            int frameWidth = Math.abs(frame.right - frame.left);
            int frameHeight = Math.abs(frame.bottom - frame.top);
            String msg = "frameWidth = " + frameWidth + ", frameHeight = "
                    + frameHeight;
            
            Camera.Parameters params = camera.getParameters();
            int[] size = findBestSizeByRatio(
                    params.getSupportedPreviewSizes(), frameWidth, frameHeight);
            
            params.setPreviewSize(size[0], size[1]);
            size = findBestSizeByRatio(params.getSupportedPictureSizes(),
                    frameWidth, frameHeight);
            
            params.setPictureSize(size[0], size[1]);
            camera.setParameters(params);
            Camera.Size previewSize = params.getPreviewSize();
            Camera.Size pictureSize = params.getPictureSize();
            
            String msgPreview = "preview width = " + previewSize.width
                    + ", height = " + previewSize.height;
            
            String msgPicture = "picture width = " + pictureSize.width
                    + ", height = " + pictureSize.height;
            
            // Same surface fitting as configureCamera, against the frame's own height.
            if (previewSize.height != frameHeight) {
                previewSize.width = (int) ((double) previewSize.width * frameHeight / previewSize.height);
                previewSize.height = frameHeight;
                holder.setFixedSize(previewSize.width, previewSize.height);
            } else if (previewSize.width != frameWidth) {
                holder.setFixedSize(previewSize.width, previewSize.height);
            }
            
            if (sizeListener != null) {
                if (CameraHelper.orientation == 1) {
                    sizeListener.onPreviewSizeChanged(previewSize.height,
                            previewSize.width);
                } else {
                    sizeListener.onPreviewSizeChanged(previewSize.width,
                            previewSize.height);
                }
            }
        } else {
            configureCamera(camera, holder);
        }
        
        // The picture callback is replaced on each open; takePicture and autoFocus deliver to it
        // later.
        camera.setPreviewDisplay(holder);
        shutterCallback = null;
        this.pictureCallback = pictureCallback;
        if (camera != null) {
            Camera.Parameters p = camera.getParameters();
            zoomSupported = p.isZoomSupported();
        }
        
        return this.frontFacing;
    }
    
    /**
     * Only releases; previewing is not reset, so stopPreview must come first, as in
     * openCameraWithPreview.
     */
    public final void releaseCamera() {
        if (this.camera != null) {
            this.camera.release();
            this.camera = null;
        }
    }
    
    /**
     * In orientation mode 1 the display is rotated 90 degrees through reflection on SDK 8 and
     * above, with failures ignored. Starting a preview clears focusRequested, allowing one new
     * focus request.
     */
    public final void startPreview() {
        if (camera != null) {
            if (orientation == 1) {
                Parameters parameters = camera.getParameters();
                if (Integer.parseInt(Build.VERSION.SDK) >= 8)// 调整预览旋转角度
                {
                    try {
                        Method method = camera.getClass().getMethod(
                                "setDisplayOrientation",
                                new Class[] { int.class });
                        if (method != null) {
                            method.invoke(camera, 90);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    parameters
                            .set("orientation", "portrait"); // 旋转90度
                    parameters.set("rotation", 90); // 生成的图片转90°
                }
            }
            
            camera.startPreview();
            previewing = true;
            focusRequested = false;
        }
    }
    
    /**
     * Ignored unless a preview is running; clearing focusInProgress lets autoFocus work after the
     * next startPreview.
     */
    public final void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
            focusInProgress = false;
        }
    }
    
    /**
     * Needs a running preview and no pending focus. With focus mode auto or macro and an autofocus
     * device, focusing starts and AutoFocusHandler takes the picture when it ends; otherwise, or
     * if starting focus throws, the picture is taken at once. After a focus request starts,
     * further calls do nothing until startPreview.
     */
    public final void autoFocus() {
        if (camera != null && previewing && !focusInProgress && !focusRequested) {
            Parameters parameters = camera.getParameters();
            if ((Parameters.FOCUS_MODE_AUTO.equals(parameters.getFocusMode()) || Parameters.FOCUS_MODE_MACRO
                    .equals(parameters.getFocusMode())) && hasAutoFocus) {
                focusRequested = true;
                focusInProgress = true;
                try {
                    camera.autoFocus(autoFocusHandler);
                    return;
                } catch (Exception e) {
                    focusRequested = false;
                    focusInProgress = false;
                }
            }
            takePicture(camera);
        }
    }
    
    public final boolean isFocusing() {
        return focusInProgress;
    }
    
    public final int getSupportState() {
        // Computed once per process and then served from the static cache.
        if (CameraHelper.supportState != -1) {
            return CameraHelper.supportState;
        }
        
        // On SDK 9 and above cameras are counted through reflection, and a null count means no
        // camera.
        if (sdkVersion >= 9) {
            int id = 0;
            int numberOfCameras = 0;
            Object response = ReflectionUtil.invokeMethod(ReflectionUtil
                    .findMethod(Camera.class, "getNumberOfCameras"));
            if (response != null) {
                id = ((Integer) response).intValue();
                String msg = "getNumberOfCameras = " + id;
                numberOfCameras = id;
            }
            
            if (numberOfCameras > 0) {
                setSupportState(2);
            } else {
                setSupportState(0);
            }
        } else {
            setSupportState(0);
        }
        
        // The value just stored is read back and mapped to 2 or 0; any other stored text keeps the
        // computed state.
        String state = PreferenceUtil.getString(context, "SUPPORT_STATE");
        if ("yes".equals(state)) {
            CameraHelper.supportState = 2;
        } else if ("no".equals(state)) {
            CameraHelper.supportState = 0;
        }
        
        return CameraHelper.supportState;
    }
    
    /**
     * True only when the flash mode is auto, as set by setFlashAuto(true); other modes or no open
     * camera give false.
     */
    public final boolean isFlashOn() {
        boolean b = false;
        if (camera == null) {
            return b;
        }
        Camera.Parameters para = camera.getParameters();
        String s = para.getFlashMode();
        return Camera.Parameters.FLASH_MODE_AUTO.equals(s);
    }
}
