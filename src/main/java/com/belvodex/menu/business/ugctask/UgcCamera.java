/*
 * An activity that lets the user take photos or pick gallery images. It collects their file paths
 * in imagePaths, which seeds from the caller's "request_data" extra and is returned as
 * "result_data". The camera is driven through the CameraHelper singleton. onCreate initializes it,
 * and onResume starts the preview at once if a surface exists, otherwise surfaceCreated starts it
 * later. onPause stops and releases the camera. A shot begins with autoFocus and the capturing
 * flag. Numbered messages go to CameraHandler. The flags previewBusy and capturing block clicks
 * and keys while an operation is in progress.
 */
package com.belvodex.menu.business.ugctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.menu.R;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.camera.PreviewFrameLayout;
import com.belvodex.menu.ui.adapters.CameraImageAdapter;
import com.belvodex.menu.ui.adapters.OnDeleteListener;
import com.belvodex.menu.ui.views.FixedGallery;
import com.dortefen.android.lib.camera.CameraHelper;
import com.dortefen.android.lib.util.file.FileUtils;
import com.dortefen.android.lib.util.image.BitmapUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class UgcCamera extends Activity implements SurfaceHolder.Callback,
        View.OnClickListener, OnDeleteListener {

    private final static String TAG = "UgcCamera";

    Uri imageUri;
    /**
     * Built with this activity and receives the numbered messages sent below (1, 2, 5 and 6).
     */
    Handler handler = new CameraHandler(this);
    /**
     * Used here only to cancel hideRunnable in onPause.
     */
    private Handler uiHandler = new Handler();

    CameraImageAdapter imageAdapter;
    /**
     * The same list instance is passed to the adapter and put into the result intent. Each change
     * is therefore followed by notifyDataSetChanged and updatePromptText.
     */
    ArrayList<String> imagePaths = new ArrayList<String>();

    PreviewFrameLayout previewLayout;
    private RelativeLayout previewContainer;

    /**
     * Starts as unknown until an orientation is reported.
     */
    int orientation = OrientationEventListener.ORIENTATION_UNKNOWN;
    private OrientationEventListener orientationListener;

    // Camera state.
    private boolean surfaceReady;
    /**
     * Set the first time getSupportState is called, so later resumes do not query it again.
     */
    private boolean cameraOpened;
    /**
     * While true, onClick and onKeyDown ignore input. It is cleared only when restartCameraPreview
     * succeeds.
     */
    boolean previewBusy;
    /**
     * Set when a shot starts through autoFocus. It blocks further shots until resetCapturing
     * clears it.
     */
    boolean capturing;
    /**
     * Passed to startPreview as its disableTimeout argument.
     */
    private boolean restartPreview;
    /**
     * Set in onRestoreInstanceState, and cleared in onCreate and in onCameraInitialized.
     */
    boolean restoredState;

    // Camera preview.
    SurfaceHolder surfaceHolder;

    // Handle state when a picker like a gallery is shown.
    private boolean pickingFile;
    /**
     * Set when the gallery picker returns and in onCameraInitialized. It is cleared by exitCamera.
     */
    boolean finishing;

    // Context and state.
    Context appContext;

    private int focusTimeout = 4000;
    private int captureTimeout = 3000;

    // User feedback for capturing operation.
    ProgressDialog progressDialog;

    private ImageButton takeShotButton;
    private ImageButton fileButton;
    private Button finishButton;
    private ImageButton cancelButton;
    private ImageButton flashButton;
    private TextView promptView;
    private FixedGallery gallery;
    private ImageButton hideButton;

    /**
     * Opens the camera on the given surface with a new PictureTakenCallback, starts the preview
     * and enables the shutter. The flash button works only when the device has a flash and
     * CameraHelper supports auto flash. Otherwise it stays disabled and auto flash is off.
     */
    private void startPreview(final SurfaceHolder surfaceHolder,
                              boolean disableTimeout) {
        try {
            CameraHelper.getInstance().openCameraWithPreview(
                    surfaceHolder, new PictureTakenCallback(this, (byte) 0), disableTimeout,
                    true);
            CameraHelper.getInstance().startPreview();
            takeShotButton.setEnabled(true);
            if (this.getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_CAMERA_FLASH)
                    && CameraHelper.getInstance().isAutoFlashSupported()) {
                // The flash click listener is attached only here. Without flash support, the
                // button never reacts.
                flashButton.setOnClickListener(this);
                CameraHelper.getInstance().setFlashAuto(true);
                flashButton.setBackgroundResource(R.drawable.fq_camera_auto_bg);
            } else {
                disableFlashButton();
                CameraHelper.getInstance().setFlashAuto(false);
            }

        } catch (IOException ex) {
            // Any failure disables both the flash and the shutter button.
            disableFlashButton();
            takeShotButton.setEnabled(false);
        } catch (Exception e) {
            disableFlashButton();
            takeShotButton.setEnabled(false);
        }
    }

    // Adds an image picked from the gallery, if it is a small enough picture.
    void addPickedImage(Uri uri) {
        // A null uri is ignored without showing any message.
        if (uri != null) {
            String path = BitmapUtils.getRealPathFromUri(this, uri);
            // Size is checked before type. For example, a 2,500,000-byte file is rejected with
            // camera_allsize even if it is an image.
            if (BitmapUtils.getFileSize(this, uri) > 2000000L) {
                Toast.makeText(appContext, R.string.camera_allsize,
                        Toast.LENGTH_SHORT).show();
            } else if (!FileUtils.isImageFile(path)) {
                Toast.makeText(appContext,
                        R.string.publish_info_error_addPic_notPic,
                        Toast.LENGTH_SHORT).show();
            } else {
                imagePaths.add(path);
                imageAdapter.notifyDataSetChanged();
                updatePromptText();
            }
        }
    }

    /**
     * Receives the saved file's path, or null on failure, and dismisses any progress dialog in
     * both cases. On success, the path is appended and message 5 is sent after 200 ms. On failure,
     * a toast is shown and message 1 is sent after 1000 ms.
     */
    void onPictureSaved(String path) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (path != null) {
            Message message = handler.obtainMessage(5);
            imagePaths.add(path);
            imageAdapter.notifyDataSetChanged();
            updatePromptText();
            handler.sendMessageDelayed(message, 200L);
        } else {
            Toast.makeText(this, R.string.camera_falitrue,
                    Toast.LENGTH_SHORT).show();
            Message message = handler.obtainMessage(1);
            handler.sendMessageDelayed(message, 1000L);
        }
    }

    /**
     * Chooses a prompt from the number of images held. Formatted prompts get size + 1, the number
     * of the next shot. For example, 5 images gives prompt_4_10 with 6, and 15 gives prompt_12_20
     * with 16. Counts of 0, 1, 2, 10 and 20 have fixed texts.
     */
    final void updatePromptText() {
        int size = imagePaths.size();
        if (size == 0) {
            promptView.setText(getString(R.string.prompt_1));
        } else if (size == 1) {
            promptView.setText(getString(R.string.prompt_2));
        } else if (size == 2) {
            promptView.setText(getString(R.string.prompt_3));
        } else if (size >= 3 && size <= 9) {
            promptView.setText(getString(R.string.prompt_4_10, size + 1));
        } else if (size == 10) {
            promptView.setText(getString(R.string.prompt_11));
        } else if (size >= 11 && size <= 19) {
            promptView.setText(getString(R.string.prompt_12_20, size + 1));
        } else if (size == 20) {
            promptView.setText(getString(R.string.prompt_21));
        } else if (size >= 21) {
            promptView.setText(getString(R.string.prompt_22, size + 1));
        }
    }

    /**
     * previewBusy is cleared only after the preview restarts. On failure, the activity finishes
     * with the flag still set, so input stays blocked until it closes.
     */
    void restartCameraPreview() {
        try {
            CameraHelper.getInstance().startPreview();
        } catch (Exception e) {
            Toast.makeText(appContext, R.string.camera_preview_error,
                    Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        previewBusy = false;
    }

    private void disableFlashButton() {
        // The disabled look uses the same drawable as flash-off.
        flashButton.setEnabled(false);
        flashButton.setBackgroundResource(R.drawable.fq_camera_autooff_bg);
    }

    void onCameraInitialized() {
        if (!finishing) {
            finishing = true;
        }
        restoredState = false;
    }

    /**
     * Both the back key and returnResult end here. finishing is cleared before the activity
     * finishes.
     */
    private void exitCamera() {
        finishing = false;
        finish();
    }

    /**
     * Repeats the no-surface branch of onResume. It queries support state once, then registers
     * this activity as the surface callback so that surfaceCreated starts the preview.
     */
    void attachPreviewSurface() {
        if (!cameraOpened) {
            CameraHelper.getInstance().getSupportState();
            cameraOpened = true;
        }
        surfaceHolder.addCallback(this);
        // Camera previews need the push-buffer surface type on older Android versions. Newer
        // versions set it automatically.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Returns RESULT_OK with every current path under "result_data". Both the cancel and finish
     * buttons call this, so cancelling also hands back the collected images.
     */
    private void returnResult() {
        Intent resultdata = new Intent();
        resultdata.putStringArrayListExtra("result_data", imagePaths);
        setResult(RESULT_OK, resultdata);
        exitCamera();
    }

    /**
     * Clears capturing so another shot can start. It always returns false.
     */
    boolean resetCapturing() {
        capturing = false;
        return false;
    }

    /**
     * Refuses only when external storage is removed or shared. Any other state, such as unmounted
     * or read-only, passes this check.
     */
    private boolean checkStorageAvailable() {
        System.gc();
        String sdState = Environment.getExternalStorageState();
        if (sdState.equals(Environment.MEDIA_REMOVED)) {
            Toast.makeText(
                    getBaseContext(),
                    getBaseContext().getResources().getText(
                            R.string.info_error_camera_nonSDcard),
                    Toast.LENGTH_SHORT).show();

            return false;
        } else if (sdState.equals(Environment.MEDIA_SHARED)) {
            Toast.makeText(
                    getBaseContext(),
                    getBaseContext().getResources().getText(
                            R.string.info_error_camera_sdcardshared),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Builds a file URI in the external cache directory. If getExternalCacheDir returns null, it
     * falls back to a fixed path under external storage. It returns null when the folder cannot be
     * created.
     */
    public final Uri createImageUri() {
        Uri uri;
        File folder = getExternalCacheDir();
        if (folder == null) {
            folder = new File(Environment.getExternalStorageDirectory()
                    + "/Android/data/com.belvodex.menu/cache");
        }
        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                return null;
            }
        }
        String path = folder.getAbsolutePath();
        // kk is the 1–24 hour. The name changes once per second, so two calls within the same
        // second give the same file.
        String timestamp = DateFormat.format("yyyy-MM-dd kk.mm.ss",
                System.currentTimeMillis()).toString() + ".jpg";
        uri = Uri.fromFile(new File(path, timestamp));

        return uri;
    }

    @Override
    public final void onItemDelete(int position, String path) {
        EventTracker.trackEvent(getBaseContext(),
                "dotask_shootmenu_camera_del");
        // Removes by position. path is used only for logging and for deciding whether to delete
        // the file from disk.
        imagePaths.remove(position);
        imageAdapter.notifyDataSetChanged();
        updatePromptText();
        Log.d(TAG, path);
        File cache = getExternalCacheDir();
        // Only files inside the external cache directory are deleted. Paths elsewhere are removed
        // from the list but their files are kept.
        if (cache != null
                && path.startsWith(cache.getAbsolutePath())) {
            new File(path).delete();
        }
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode,
                                          Intent data) {
        System.out.println("capture::requestCode = " + requestCode
                + "; resultCode = " + resultCode + "; data = " + data);
        // Request code 1 is the gallery picker started from onClick.
        switch (requestCode) {
            case 1:
                // Cleared whether or not an image was chosen, so the picker button works again
                // after a cancel.
                pickingFile = false;
                finishing = true;
                if (resultCode == RESULT_OK && data != null) {
                    final Uri imageUri = data.getData();
                    // The picked URI is not added here. It is forwarded to handler as message 6.
                    Message message = new Message();
                    message.obj = imageUri;
                    message.what = 6;
                    handler.sendMessage(message);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public final void onClick(View view) {
        // Every button is ignored while the camera is focusing, the preview is busy or a shot is
        // in progress.
        if (CameraHelper.getInstance().isFocusing()
                || previewBusy
                || capturing) {
            return;
        }
        // The ids are checked one after another rather than as alternatives, but a view has only
        // one id, so at most one branch runs.
        if (view.getId() == R.id.takeshot_camera) {
            if (checkStorageAvailable()) {
                System.gc();
                CameraHelper.getInstance().autoFocus();
                // Set after autoFocus starts, so repeated taps are rejected by the guard above
                // until resetCapturing runs.
                capturing = true;
                EventTracker.trackEvent(appContext,
                        "dotask_shootmenu_camera_shoot");
            }
        }
        if (view.getId() == R.id.cancel_camera) {
            EventTracker.trackEvent(getBaseContext(),
                    "dotask_shootmenu_camera_back");
            returnResult();
        }
        if (view.getId() == R.id.file_camera) {
            // Stops the picker from opening twice before onActivityResult clears the flag.
            if (pickingFile) {
                return;
            }
            System.gc();
            pickingFile = true;

            try {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 1);
            } catch (ActivityNotFoundException e) {
                // The flag is reset when no picker app exists, so the button stays usable.
                pickingFile = false;
                Toast.makeText(appContext, R.string.camera_file_error,
                        Toast.LENGTH_SHORT).show();
            }
        }

        if (view.getId() == R.id.finish_camera) {
            EventTracker.trackEvent(getBaseContext(),
                    "dotask_shootmenu_camera_ok");
            returnResult();
        }
        if (view.getId() == R.id.auto_flash) {
            // Switches between auto and off based on isFlashOn, and the button image follows the
            // new state.
            if (CameraHelper.getInstance().isFlashOn()) {
                flashButton.setBackgroundResource(R.drawable.fq_camera_autooff_bg);
                CameraHelper.getInstance().setFlashAuto(false);
            } else {
                flashButton.setBackgroundResource(R.drawable.fq_camera_auto_bg);
                CameraHelper.getInstance().setFlashAuto(true);
            }

        }

        if (view.getId() == R.id.hide) {
            // Shows or hides the preview container and swaps the button icon to match.
            if (previewContainer.getVisibility() == RelativeLayout.VISIBLE) {
                previewContainer.setVisibility(RelativeLayout.GONE);
                hideButton.setImageResource(R.drawable.fq_camera_display_bg);
            } else {
                previewContainer.setVisibility(RelativeLayout.VISIBLE);
                hideButton.setImageResource(R.drawable.fq_camera_hide_bg);
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout is landscape only, and the window is kept awake and full screen while
        // shooting.
        setContentView(R.layout.ugc_camera_land);
        appContext = this.getApplicationContext();

        SurfaceView preview = (SurfaceView) findViewById(R.id.preview_view);
        previewLayout = (PreviewFrameLayout) findViewById(R.id.preview_view_layout);
        surfaceHolder = preview.getHolder();
        restoredState = false;

        orientationListener = new CameraOrientationListener(this, appContext);
        takeShotButton = (ImageButton) findViewById(R.id.takeshot_camera);
        takeShotButton.setOnClickListener(this);

        fileButton = (ImageButton) findViewById(R.id.file_camera);
        fileButton.setOnClickListener(this);

        finishButton = (Button) findViewById(R.id.finish_camera);
        finishButton.setOnClickListener(this);

        cancelButton = (ImageButton) findViewById(R.id.cancel_camera);
        cancelButton.setOnClickListener(this);

        flashButton = (ImageButton) findViewById(R.id.auto_flash);

        promptView = (TextView) findViewById(R.id.camera_prompt);

        gallery = (FixedGallery) findViewById(R.id.fixed_gallery);
        // Paths from the caller fill the list before the prompt and adapter are set up, so both
        // start with them. A null or empty extra leaves the list empty.
        List<String> tmp = getIntent().getStringArrayListExtra("request_data");
        imagePaths.clear();
        if (tmp != null && !tmp.isEmpty()) {
            imagePaths.addAll(tmp);
        }
        updatePromptText();

        imageAdapter = new CameraImageAdapter(appContext, imagePaths);
        imageAdapter.setOnDeleteListener(this);
        gallery.setBaseAdapter(imageAdapter);

        hideButton = (ImageButton) findViewById(R.id.hide);
        hideButton.setOnClickListener(this);

        previewContainer = (RelativeLayout) findViewById(R.id.imageView);

        // Done last in onCreate, before onResume first calls CameraHelper.getInstance().
        CameraHelper.init(getApplication(), new CameraProgressListener(this));
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();

        // Dismisses a dialog that is still showing so it does not outlive the activity window.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (imageAdapter != null) {
            imageAdapter.clearCache();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (CameraHelper.getInstance().isFocusing()
                || previewBusy) {
            // Ignore the keys we'd normally handle if we're busy.
            return true;
        }

        switch (keyCode) {
            // Back exits without calling setResult, so unlike the cancel and finish buttons, the
            // caller gets no paths.
            case KeyEvent.KEYCODE_BACK:
                exitCamera();
                return true;

            // Consumed so that the focus key has no effect of its own.
            case KeyEvent.KEYCODE_FOCUS:
                return true;

            case KeyEvent.KEYCODE_CAMERA:
                // Works like the shutter button but without event tracking. It checks capturing
                // itself because onClick's guard does not apply to keys.
                if (!capturing && checkStorageAvailable()) {
                    System.gc();
                    CameraHelper.getInstance().autoFocus();
                    capturing = true;
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected final void onPause() {
        super.onPause();

        if (hideRunnable != null) {
            uiHandler.removeCallbacks(hideRunnable);
        }
        orientationListener.disable();
        // Stops the preview and releases the camera on every pause. onResume reopens it.
        CameraHelper.getInstance().stopPreview();
        CameraHelper.getInstance().releaseCamera();

    }

    @Override
    protected final void onRestoreInstanceState(Bundle icicle) {
        super.onRestoreInstanceState(icicle);
        // Recorded so the camera flow can tell that it is running after a restore.
        restoredState = true;
    }

    @Override
    protected final void onResume() {
        super.onResume();
        orientationListener.enable();
        // If the surface survived the pause, the preview starts at once. Otherwise surfaceCreated
        // starts it.
        if (surfaceReady) {
            startPreview(surfaceHolder, restartPreview);
        } else {
            if (!cameraOpened) {
                CameraHelper.getInstance().getSupportState();
                cameraOpened = true;
            }

            // Set the camera surface, we need a surface to start the preview.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    protected final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected final void onStop() {
        super.onStop();
    }

    private Runnable hideRunnable;

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int w,
                                     int h) {
        // Ignore.
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // surfaceReady makes sure each surface starts the preview only once. Message 2 follows 200
        // ms later.
        if (!surfaceReady) {
            surfaceReady = true;

            startPreview(holder, restartPreview);
            handler.sendEmptyMessageDelayed(2, 200);
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that the next onResume waits for a new surface instead of using one that is
        // gone.
        surfaceReady = false;
    }

}
