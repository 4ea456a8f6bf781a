/*
 * Runs a receipt-capture screen for OCR: it shows a live camera preview, takes a picture or loads
 * one from the gallery, lets the user paint over it, and uploads the painted result for
 * recognition. viewMode switches the screen between CAMERA and PAINT, and the same buttons mean
 * different things in each mode. Both input paths end by setting currentBitmap and imageSource and
 * then calling showPaintState. recognize reads those two fields to build the bitmap it uploads.
 * Image sizing throughout depends on the measured size of cameraLayout.
 */
package com.belvodex.menu.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.ImageUtils;
import com.belvodex.menu.common.TaskUtils;
import com.belvodex.menu.common.camera.CameraController;
import com.belvodex.menu.ui.views.CommonDialog;
import com.belvodex.menu.ui.views.NoBlockDialog;
import com.belvodex.menu.ui.views.PaintView;
import com.dortefen.android.lib.util.http.HttpExecutor;
import com.dortefen.android.lib.util.image.BitmapUtils;

/**
 * OCR 小票识别录入界面
 *
 */
public class OCRBuildActivity extends BaseActivity {

    /**
     * Toggles the flash; it is made visible only in camera mode and only when the controller
     * reports flash support.
     */
    ImageButton flashButton;
    private Button okButton;
    LinearLayout cameraLayout;
    private ImageButton photoButton;
    private ImageButton cameraButton;
    private TextView tipsText;
    private ImageView photoPreview;

    /**
     * Decides whether back, the photo button and the camera button act on the live preview or on
     * the still image.
     */
    private OCRMode viewMode = OCRMode.CAMERA;
    /**
     * Records which path produced currentBitmap, because recognize renders gallery images and
     * camera pictures differently.
     */
    ImageSource imageSource = ImageSource.CAMERA;

    CameraController cameraController;
    PaintView paintView;
    /**
     * Progress overlay drawn inside the loading layout; it is hidden whenever the screen returns
     * to camera mode.
     */
    NoBlockDialog loadingView3;
    /**
     * At most one upload is kept; it is cancelled before a new one starts and when returning to
     * camera mode.
     */
    OCRUploadTask recognizeTask;

    @Override
    protected final void initViews() {
        setContentView(R.layout.ocr_build);
        findViewById(R.id.ocr_build_back_btn).setOnClickListener(this);
        // 闪光灯选择
        flashButton = (ImageButton) findViewById(R.id.ocr_build_flash_btn);
        flashButton.setOnClickListener(this);
        photoPreview = (ImageView) findViewById(R.id.ocr_photo_preview);
        photoButton = (ImageButton) findViewById(R.id.ocr_build_photo_btn);
        photoButton.setOnClickListener(this);
        okButton = (Button) findViewById(R.id.ocr_bulid_ok_btn);
        okButton.setOnClickListener(this);
        cameraButton = (ImageButton) findViewById(R.id.ocr_bulid_camera_btn);
        cameraButton.setOnClickListener(this);
        paintView = (PaintView) findViewById(R.id.ocr_paint_view);
        loadingView3 = new NoBlockDialog(OCRBuildActivity.this, (RelativeLayout) findViewById(R.id.ocr_build_loading_layout));
        tipsText = (TextView) findViewById(R.id.ocr_build_tips_text);
    }

    @Override
    protected final void initData() {
    }

    /**
     * Still image shown in paint mode, owned by this activity; it is recycled when replaced and in
     * onDestroy.
     */
    Bitmap currentBitmap;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 matches the gallery chooser started from the photo button in onClick.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            Uri originalUri = data.getData();
            try {
                if (currentBitmap != null) {
                    currentBitmap.recycle();
                }
                // Asks the media store for a file path, so the image can be decoded from disk and
                // its EXIF rotation read; without a path the code falls back to streaming the Uri.
                String[] proj = { MediaStore.Images.Media.DATA };
                // 好像是android多媒体数据库的封装接口，具体的看Android文档
                Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                String imgPath = null;
                if (cursor != null) {
                    // 获得图片路径所在列的索引值
                    int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // 将光标移至开头 ，这个很重要，不小心很容易引起越界
                    if (column_index >= 0 && cursor.moveToFirst()) {
                        // 最后根据索引值获取图片路径
                        imgPath = cursor.getString(column_index);
                    }
                    // Build.VERSION.SDK is a string, so it is parsed before the API level
                    // comparison.
                    if(Integer.parseInt(Build.VERSION.SDK) < 14) {
                        cursor.close();
                    }
                }
                Bitmap bitmap;
                if (imgPath != null) {
                    // The pixel budget is the preview area, e.g. a 720x1080 layout allows 777600
                    // pixels.
                    bitmap = BitmapUtils.decodeSampledBitmap(imgPath, -1, cameraLayout.getWidth() * cameraLayout.getHeight());
                } else {
                    bitmap = decodeSampledUri(originalUri, cameraLayout.getWidth() * cameraLayout.getHeight());
                }
                // The image is scaled only when both sides exceed the layout; one that is wider
                // but not taller keeps its decoded size.
                if (bitmap.getWidth() > cameraLayout.getWidth()
                        && bitmap.getHeight() > cameraLayout.getHeight()) {
                    bitmap = ImageUtils.scaleBitmap(bitmap, cameraLayout.getWidth(), cameraLayout.getHeight());
                }
                // Rotation is read only when a file path is known, so streamed images are shown as
                // decoded.
                int degree = imgPath != null ? ImageUtils.getExifRotation(imgPath) : 0;
                String info = "w=" + bitmap.getWidth() + "|h=" + bitmap.getHeight() + "|degree=" + degree;
                if (degree != 0) {
                    Matrix m = new Matrix();
                    m.postRotate(degree);
                    // A 90 or 270 degree rotation swaps width and height in the new bitmap.
                    currentBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                    bitmap.recycle();
                } else {
                    currentBitmap = bitmap;
                }
                imageSource = ImageSource.PHOTO;
                showPaintState();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes in two passes: it first reads only the bounds, then picks a power-of-two sample size
     * that keeps the pixel count within maxPixels. The stream is opened twice because the bounds
     * pass consumes it.
     */
    private Bitmap decodeSampledUri(Uri uri, int maxPixels) throws IOException {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, opts);
        } finally {
            in.close();
        }
        int sample = 1;
        // The long casts keep width times height from overflowing int. Trace for a 4000x3000 image
        // with a budget of 777600: sample 1 gives 12000000, sample 2 gives 3000000, and sample 4
        // gives 750000, which fits, so a 1000x750 bitmap is decoded.
        while ((long) opts.outWidth * opts.outHeight / ((long) sample * sample) > maxPixels) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        in = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, opts);
        } finally {
            in.close();
        }
    }

    /**
     * 将拍摄的照片按预览区域缩放、旋转后进入涂抹状态
     */
    static void showTakenPicture(OCRBuildActivity activity, byte[] data) {
        if (activity.currentBitmap != null) {
            activity.currentBitmap.recycle();
        }
        // Decodes the full captured JPEG before it is fitted to the preview area.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 照片是横向的，宽高与预览区域交换后计算缩放比例
        float layoutHeight = activity.cameraLayout.getHeight();
        float layoutWidth = activity.cameraLayout.getWidth();
        // The picture is landscape, so the layout height is matched against the picture width. For
        // a 1600x1200 picture and a 720x1080 layout, scaleWidth is 1080/1600=0.675 and scaleHeight
        // is 720/1200=0.6.
        float scaleWidth = layoutHeight / width;
        float scaleHeight = layoutWidth / height;
        String info = "scaleWidth=" + scaleWidth + "|scaleHeight=" + scaleHeight + "|sourceW=" + width + "|sourceH=" + height + "|newW=" + layoutHeight
                + "|newH=" + layoutWidth;
        // The larger factor makes the scaled picture cover the crop in both directions; in the
        // example 0.675 gives 1080x810.
        float scale = Math.max(scaleWidth, scaleHeight);
        Matrix m = new Matrix();
        m.postScale(scale, scale);
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        if (scaledBitmap != bitmap) {
            bitmap.recycle();
        }
        Matrix rotateMatrix = new Matrix();
        rotateMatrix.postRotate(90);
        // Crops a layoutHeight x layoutWidth region from the top-left of the scaled picture and
        // rotates it 90 degrees into portrait. In the example a 1080x720 crop becomes 720x1080,
        // matching the layout.
        activity.currentBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, activity.cameraLayout.getHeight(), activity.cameraLayout.getWidth(), rotateMatrix, true);
        activity.imageSource = ImageSource.CAMERA;
        String timeInfo = "cut time3 = " + (System.currentTimeMillis() - activity.startTime);
        activity.showPaintState();
        scaledBitmap.recycle();
    }

    /**
     * 切换到相机拍照状态
     */
    private void showCameraState() {
        // Cancels any pending upload, so a recognition result does not arrive after the user has
        // gone back to the camera.
        TaskUtils.cancelTask(recognizeTask);
        cameraController.startPreview();
        tipsText.setText(R.string.ocr_build_tips);
        viewMode = OCRMode.CAMERA;
        photoButton.setBackgroundResource(R.drawable.fq_camera_file_bg);
        okButton.setVisibility(View.INVISIBLE);
        cameraButton.setBackgroundResource(R.drawable.fq_camera_shot_bg);
        cameraController.startPreview();
        paintView.setVisibility(View.GONE);
        photoPreview.setVisibility(View.GONE);
        loadingView3.hide();
        // Only this method shows the flash button; showPaintState hides it.
        if (cameraController.isFlashSupported()) { // 支持闪光灯
            flashButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 切换到涂抹状态
     */
    final void showPaintState() {
        // Stops the preview so the still image stays on screen; currentBitmap must already be set,
        // because it is put into photoPreview below.
        cameraController.stopPreview();
        tipsText.setText(R.string.ocr_build_tips1);
        viewMode = OCRMode.PAINT;
        // In paint mode the photo button rotates the image and the camera button clears strokes,
        // matching the branches in onClick.
        photoButton.setBackgroundResource(R.drawable.fq_camera_rotation_bg);
        okButton.setVisibility(View.VISIBLE);
        cameraButton.setBackgroundResource(R.drawable.fq_ocr_build_refresh_btn);
        paintView.setVisibility(View.VISIBLE);
        photoPreview.setVisibility(View.VISIBLE);
        photoPreview.setImageBitmap(currentBitmap);
        flashButton.setVisibility(View.INVISIBLE);
    }

    /**
     * 识别图片
     */
	final void recognize() {
        // Gallery images are captured from photoPreview's drawing cache, so the painted strokes
        // line up with the image as it is laid out in the view. Camera bitmaps are already cut to
        // the layout size and are passed in directly.
        Bitmap src = null;
        if (imageSource == ImageSource.PHOTO) {
            // 将涂抹过的图片和相册选择的图片以相同放框渲染
            photoPreview.setDrawingCacheEnabled(true);
            Bitmap p = Bitmap.createBitmap(photoPreview.getDrawingCache());
            photoPreview.setDrawingCacheEnabled(false);

            src = paintView.getPaintedBitmap(p);
            p.recycle();
        } else {
            src = paintView.getPaintedBitmap(currentBitmap);
        }
        // A null painted bitmap leads to a two-button dialog instead of an upload.
        if (src != null) {
            // When offline, no task is started and the network error dialog is shown instead.
            if (HttpExecutor.isConnected()) {
                TaskUtils.cancelTask(recognizeTask);
                recognizeTask = new OCRUploadTask(this, src);
                recognizeTask.execute(new Void[0]);
            } else {
                showNetworkError();
            }
        } else {
            CommonDialog dialog = new CommonDialog(this,	R.string.ocr_build_nopaint, R.string.ocr_build_nopaint_btn,R.string.ocr_build_nopaint_btn1);
            dialog.setDialogTitle(getString(R.string.dialog_title));
            dialog.setTwoButtonListener(new OCRBuildDialogCallback(this, dialog));
            dialog.show();
        }
    }
    
    /**
     * 显示网络错误
     */
    final void showNetworkError(){
        // Single-button error dialog; its button is handled by OCRBuildBackCallback.
        CommonDialog dialog = new CommonDialog(this, R.string.ocr_build_error_netowrk,R.string.public_loading_error_btn);
        dialog.setDialogTitle(getString(R.string.dialog_title));
        dialog.setSingleButtonListener(new OCRBuildBackCallback(this, dialog));
        dialog.show();
    }
    

    @Override
    public void onBackPressed() {
        // In paint mode, back discards the strokes and returns to the camera instead of leaving
        // the screen.
        if (viewMode == OCRMode.CAMERA) {
            finish();
        } else {
            paintView.clear();
            showCameraState();
        }
    }

    long startTime;

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ocr_camera_layout:
                // Tapping the preview area triggers autofocus.
                cameraController.autoFocus(false);
                break;
            case R.id.ocr_build_photo_btn:
                if (viewMode == OCRMode.CAMERA) {// 打开相册
                    EventTracker.trackEvent(getBaseContext(), "ocr_ticket_localpic");
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "选择图片"), 10);
                } else { // 旋转图片90 度
                    // Rotates 90 degrees counter-clockwise. The new bitmap is shown before the old
                    // one is recycled, so the view never draws a recycled bitmap.
                    Matrix m = new Matrix();
                    m.postRotate(-90);
                    Bitmap newBitmap = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight(), m, true);
                    photoPreview.setImageBitmap(newBitmap);
                    currentBitmap.recycle();
                    currentBitmap = newBitmap;
                }
                break;
            case R.id.ocr_bulid_camera_btn:
            	EventTracker.trackEvent(getBaseContext(), "ocr_ticket_photograph");
            	if (viewMode == OCRMode.CAMERA) {
	                cameraController.takePicture();
            	} else {
            		// In paint mode this button clears the strokes but keeps the image.
            		paintView.clear();
            	}
            	break;
            case R.id.ocr_bulid_ok_btn:
                recognize();
                break;
            case R.id.ocr_build_flash_btn:
            	EventTracker.trackEvent(getBaseContext(), "ocr_ticket_flash");
                // Flips the flash state and sets the icon to match the new state.
                if (cameraController.isFlashOn()) {
                    flashButton.setBackgroundResource(R.drawable.fq_camera_autooff_bg);
                    cameraController.setFlashOn(false);
                } else {
                    flashButton.setBackgroundResource(R.drawable.fq_camera_auto_bg);
                    cameraController.setFlashOn(true);
                }
                break;
            case R.id.ocr_build_back_btn:
            	// Shares the mode-dependent back handling, then records a "back" event.
            	onBackPressed();
            	EventTracker.trackEvent(getBaseContext(), "back");
            	break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // cameraLayout is looked up only after super.onCreate returns, and the camera setup below
        // depends on it.
        cameraLayout = (LinearLayout) findViewById(R.id.ocr_camera_layout);
        cameraLayout.setOnClickListener(this);
        cameraController = new CameraController(this, cameraLayout, new OCRCameraCallback(this));
        // The camera is initialised, given its picture callback and opened before showCameraState,
        // which starts the preview and checks flash support.
        cameraController.initCamera();
        cameraController.setPictureCallback(new OCRPictureCallback(this));
        cameraController.openCamera();
        showCameraState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the camera and the paint view, then recycles the still image and clears the
        // reference to it.
        cameraController.release();
        paintView.release();
        if (currentBitmap != null) {
            currentBitmap.recycle();
            currentBitmap = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here; every other key goes to the superclass.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Handles back the same way as onBackPressed, but returning true consumes the key, so
        // onBackPressed is not also triggered by it.
        if (viewMode == OCRMode.CAMERA) {
            finish();
        } else {
            paintView.clear();
            showCameraState();
        }
        EventTracker.trackEvent(getBaseContext(), "back");
        return true;
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Stops the camera preview while the activity is paused.
        cameraController.stopPreview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CameraController controller = this.cameraController;
    }
}
