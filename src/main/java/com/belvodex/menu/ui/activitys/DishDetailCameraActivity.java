/*
 * Runs a full-screen camera screen for one dish. It opens the shared CameraHelper on a
 * SurfaceView, lets the user shoot a photo or pick one from the gallery, and shows the chosen
 * image for review. On finish it starts a DishPicUploadTask and returns the image path to the
 * caller. surfaceCreated opens the preview the first time, onResume reopens it when the surface is
 * still alive, and onPause releases the camera. Saved pictures and gallery picks come back through
 * static helpers and uiHandler messages, and the flags shooting, capturing and pickingFile block
 * repeated taps while an action is running.
 */
package com.belvodex.menu.ui.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.menu.R;
import com.belvodex.menu.camera.CameraConstants;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.ImageUtils;
import com.belvodex.menu.common.TaskUtils;
import com.belvodex.menu.common.camera.PreviewFrameLayout;
import com.dortefen.android.lib.camera.CameraHelper;
import com.dortefen.base.log.AppLog;
import com.dortefen.android.lib.util.file.FileUtils;
import com.dortefen.android.lib.util.image.BitmapUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DishDetailCameraActivity extends Activity implements
		SurfaceHolder.Callback, View.OnClickListener{

	Context appContext;

	PreviewFrameLayout previewLayout;
	
	/**
	 * Starts true and is not reassigned in this class, so the camera key in onKeyDown always takes
	 * the autofocus branch.
	 */
	private boolean publishEnabled = true;
	private boolean useFrontCamera;
	private OrientationEventListener orientationListener;
	/**
	 * Target file for a saved photo. It is set from EXTRA_OUTPUT or a DCIM/Camera default in
	 * onCreate, and rebuilt on every showPhoto call.
	 */
	Uri outputUri;
	/**
	 * True when no EXTRA_OUTPUT was supplied; showPhoto then keeps naming files under DCIM/Camera
	 * instead of CameraConstants.folderPath.
	 */
	private boolean useDcimFolder;
	
	private ImageButton shutterButton;
	private ImageButton fileButton;
	private Button finishButton;
	private ImageButton cancelButton;
	private ImageButton flashButton;					//自动闪光
	private TextView promptView;
	private ImageView cameraImage;					//拍摄的照片预览
	
	boolean shooting;								//点击拍摄按钮后的标志
	boolean capturing;								//是否正在拍照
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed. onResume uses it to choose between
	 * opening the camera at once and waiting for the surface callback.
	 */
	private boolean surfaceReady;
	private boolean pickingFile;					//点击本地文件后的标志
	boolean previewStarted;							//预览标志
	SurfaceHolder surfaceHolder;
	
	private Bitmap bitmap;
	private Runnable pendingRunnable;
	private DishPicUploadTask saveTask;
	
	/**
	 * Requested output size. launch passes 640 by 480, and getInt leaves 0 when the extra is
	 * missing.
	 */
	int outputX = 0;
	int outputY = 0;
	/**
	 * Receives the delayed messages posted by onPictureSaved, surfaceCreated and onActivityResult,
	 * and is built around this activity instance.
	 */
	Handler uiHandler = new CameraHandler(this);
	private Handler handler = new Handler();
	
	private String dishName;
	
	String resId;
	long dishId;
	private ProgressDialog loadingDialog; 
	
	String imagePath;
	
	/** 
	 * 禁用自动闪光
	 */
	void disableAutoFlash() {
		// Shows the button in its off state and makes it unclickable. The click listener is only
		// attached in startPreview's supported branch.
		flashButton.setEnabled(false);
		flashButton.setBackgroundResource(R.drawable.fq_camera_autooff_bg);
	}
	
	/**
	 * 跳转到摄像头
	 * @param activity Activity
	 * @param resId 商家ID
	 * @param dishId 菜品ID
	 * @param dishName 菜品名称
	 */
	public static void launch(Activity activity, String resId,
			long dishId, String dishName) {
		// The caller sees request code 11 in its onActivityResult, and the chosen image path comes
		// back in the "path" extra set by the finish button.
		Intent intent = new Intent(activity, DishDetailCameraActivity.class);

		intent.putExtra("dish_id", dishId);
		intent.putExtra("dish_name", dishName);
		intent.putExtra("res_id", resId);
		intent.putExtra("outputX", 640);
		intent.putExtra("outputY", 480);
		activity.startActivityForResult(intent, 11);
	}

	/**
	 * 开启相机
	 * @param sh SurfaceHolder
	 * @param useFront 是否跳转到前置摄像头
	 */
	
	private void startPreview(SurfaceHolder sh, boolean useFront) {
		// The camera must be opened before startPreview is called. The PictureTakenCallback is
		// handed to CameraHelper together with the opened camera.
		try {
			CameraHelper.getInstance().openCamera(sh,
					new PictureTakenCallback(this, (byte) 0), useFront);
			
			CameraHelper.getInstance().startPreview();						//开启摄像头
			
			
			//判断是否需要显示自动闪光
			boolean valid = getPackageManager().hasSystemFeature("android.hardware.camera.flash");
			// Auto flash is offered only when the device reports a flash unit and the camera
			// supports auto mode. In every other case the button is disabled and auto flash is
			// turned off.
			if (valid && CameraHelper.getInstance().isAutoFlashSupported()) {
				flashButton.setOnClickListener(this);	
				CameraHelper.getInstance().setFlashAuto(true);
				flashButton.setBackgroundResource(R.drawable.fq_camera_auto_bg);
					
			} else {
				disableAutoFlash();
				CameraHelper.getInstance().setFlashAuto(false);
			}
		} catch (IOException io) {
			disableAutoFlash();
			shutterButton.setEnabled(false);
		} catch (Exception e) {
			disableAutoFlash();
		}

	}

	/**
	 * 照片保存完成后的处理，失败时提示并关闭相机
	 * @param activity DishDetailCameraActivity
	 * @param uri 保存的照片
	 */
	static void onPictureSaved(DishDetailCameraActivity activity, Uri uri) {
		// The dialog is dismissed and the field cleared first, so onDestroy finds null and does
		// not dismiss it again.
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
		// On success the image is shown at once and message 5, carrying the uri, follows 200 ms
		// later. A null uri means saving failed, so a toast is shown and message 1 is posted after
		// 1000 ms.
		if (uri != null) {
			Message message = activity.uiHandler.obtainMessage(5);
			message.obj = uri;
			String path = BitmapUtils.getRealPathFromUri(activity, uri);
			AppLog.debug("DishDetailCameraActivity", path);
			activity.showPhoto(path);
			activity.uiHandler.sendMessageDelayed(message, 200L);
		} else {
			Toast.makeText(activity, R.string.camera_falitrue, Toast.LENGTH_SHORT).show();
			Message message = activity.uiHandler.obtainMessage(1);
			activity.uiHandler.sendMessageDelayed(message, 1000L);
		}
	}

	/**
	 * 显示拍摄的照片
	 * @param path String
	 */
	
	@SuppressWarnings("deprecation")
	private void showPhoto(String path) {
		// Holds the image view's area in pixels, width times height; for example 1080 by 800 gives
		// 864000. This value and the -1 scale are passed to decodeSampledBitmap.
		int width = cameraImage.getWidth() * cameraImage.getHeight();
		int screenPhotoScale = -1;
		// Each call prepares a fresh outputUri. It is either "belvodex_" plus a 17-digit timestamp
		// down to milliseconds in CameraConstants.folderPath (created when absent), or the current
		// millisecond count under DCIM/Camera.
		if (!useDcimFolder){
			//照片保存到指定的文件夹的路径
			Date date=new Date();
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
			String photoName = "belvodex_" + format.format(date) +".jpg";

			File photoFile = new File(CameraConstants.folderPath);
			if(!photoFile.exists()){
				photoFile.mkdirs();
			}
			
			photoFile = new File(photoFile, photoName);
			
			outputUri = Uri.fromFile(photoFile);
		}else{
			String folderPath = Environment.getExternalStorageDirectory()
					+ "/DCIM/Camera";
			String photoName = System.currentTimeMillis() + ".jpg";
			outputUri = Uri.fromFile(new File(folderPath, photoName));

		}
		// The previous bitmap is recycled before a new one is decoded. When decoding returns null
		// the method stops after the toast and the buttons keep their state.
		if (this.bitmap != null) {
			this.bitmap.recycle();
		}
		imagePath = path;
		this.bitmap = BitmapUtils.decodeSampledBitmap(path, screenPhotoScale, width);
		if (this.bitmap == null) {
			Toast.makeText(appContext, R.string.publish_info_error_addPic_notPic, Toast.LENGTH_SHORT).show();
			return;
		}
		//按比例显示图片
		if (bitmap.getWidth() > cameraImage.getWidth() && bitmap.getHeight() > cameraImage.getHeight()) {
			this.bitmap = ImageUtils.scaleBitmap(bitmap, cameraImage.getWidth(), cameraImage.getHeight());
		}

		// Rotation is read from the file's EXIF data and applied after scaling. A 90 degree value
		// turns a 1080x800 bitmap into 800x1080, and the unrotated copy is recycled.
		int rotation = ImageUtils.getExifRotation(path);

		if (rotation != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(rotation);
			Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			bitmap.recycle();
			this.bitmap = rotatedBitmap;
		}

		// Switches to review mode: only the finish button stays usable and the preview stops.
		// onBackPressed reverses each of these view and button changes.
		cameraImage.setVisibility(View.VISIBLE);
		cameraImage.setImageBitmap(bitmap);
		finishButton.setEnabled(true);
		shutterButton.setEnabled(false);
		fileButton.setEnabled(false);
		
		CameraHelper.getInstance().stopPreview();
		promptView.setVisibility(View.INVISIBLE);
		flashButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * Returns false with a toast only for the states "removed" and "shared", the values of
	 * Environment.MEDIA_REMOVED and MEDIA_SHARED. Every other state, unmounted included, passes.
	 */
	private static boolean checkStorage(Context context) {
		//垃圾回收器
		System.gc();
		
		// 内存卡被移除
		if(Environment.getExternalStorageState().equals("removed")){
			Toast.makeText(context, context.getResources().getText(R.string.info_error_camera_nonSDcard), Toast.LENGTH_SHORT).show();
			return false;
		}
		// 内存卡被挂载
		if(Environment.getExternalStorageState().equals("shared")){
			Toast.makeText(context, context.getResources().getText(R.string.info_error_camera_sdcardshared), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * 显示从本地选择的图片，过大或不是图片时给出提示
	 * @param activity DishDetailCameraActivity
	 * @param uri 选择的图片
	 */
	static void onImagePicked(DishDetailCameraActivity activity, Uri uri) {
		// A null uri is ignored without feedback. The size test runs first, so a file over
		// 2,000,000 bytes is rejected even when it is an image, while exactly 2,000,000 bytes goes
		// on to the image-type test.
		if (uri != null) {
			String path = BitmapUtils.getRealPathFromUri(activity, uri);
			if (BitmapUtils.getFileSize(activity, uri) > 2000000L) {
				Toast.makeText(activity.appContext, R.string.camera_allsize, Toast.LENGTH_SHORT).show();
			} else if (!FileUtils.isImageFile(path)) {
				Toast.makeText(activity.appContext, R.string.publish_info_error_addPic_notPic, Toast.LENGTH_SHORT).show();
			} else {
				activity.showPhoto(path);
			}
		}
	}

	/**
	 * 重新开启预览，失败时关闭页面
	 * @param activity DishDetailCameraActivity
	 */
	static void restartPreview(DishDetailCameraActivity activity) {
		// capturing is cleared only after the preview restarts. If restarting throws, the activity
		// finishes and the flag is left as it was.
		try {
			CameraHelper.getInstance().startPreview();
		} catch (Exception e) {
			Toast.makeText(activity.appContext, R.string.camera_preview_error, Toast.LENGTH_SHORT).show();
			activity.finish();
			return;
		}
		activity.capturing = false;
	}

	/**
	 * 准备相机并等待SurfaceHolder创建
	 * @param activity DishDetailCameraActivity
	 */
	static void preparePreview(DishDetailCameraActivity activity) {
		// getSupportState runs once per activity instance. onResume uses the same previewStarted
		// guard, so keep both in step.
		if (!activity.previewStarted) {
			CameraHelper.getInstance().getSupportState();
			activity.previewStarted = true;
		}
		// Matches the else branch of onResume: the callback must be registered so that
		// surfaceCreated opens the camera once the surface exists.
		activity.surfaceHolder.addCallback(activity);
		activity.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
	
	int requestCode = -1;

	@Override
	protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("capture::requestCode = " + requestCode + "; resultCode = " + resultCode + "; data = " + data);
		// Only request code 1, the gallery pick started from the file button, is handled.
		switch (requestCode) {
			case 1: {
				// pickingFile is cleared for every result, so cancelling the picker lets the file
				// button work again.
				pickingFile = false;
				if (resultCode == Activity.RESULT_OK && data != null) {
					EventTracker.trackEvent(appContext, "order_photograph_local_ok");
					
					Uri uri = data.getData();
					// The picked uri is passed on as message 6 to uiHandler rather than shown here
					// directly.
					Message m = new Message();
					m.obj = uri;
					m.what = 6;
					uiHandler.sendMessage(m);
				}
			}
				break;
		}
	}

	@Override
	public final void onBackPressed() {
		
		/**
		 * 如果显示照片，返回后，重新开启摄像机
		 */
		if(cameraImage.getVisibility() == View.VISIBLE){
			cameraImage.setVisibility(View.GONE);
			finishButton.setEnabled(false);
			shutterButton.setEnabled(true);
			fileButton.setEnabled(true);
			CameraHelper.getInstance().startPreview();
			promptView.setVisibility(View.VISIBLE);
			flashButton.setVisibility(View.VISIBLE);
		}else
			finish();
	}

	@Override
	public final void onClick(View view) {
		// Any click, cancel and finish included, is ignored while focusing, while capturing, or
		// once the shutter has been pressed.
		if (CameraHelper.getInstance().isFocusing() || capturing || shooting) {
			return;
		}
		// The shutter only starts autofocus and marks shooting; this method does not take the
		// picture itself.
		if (view.getId() == R.id.takeshot_camera) {
			if (checkStorage(DishDetailCameraActivity.this)) {
				System.gc();
				CameraHelper.getInstance().autoFocus();
				shooting = true;
				EventTracker.trackEvent(appContext, "order_photograph_action");
			}
		}
		if (view.getId() == R.id.cancel_camera) {
			onBackPressed();
		}

		if (view.getId() == R.id.file_camera) {
			// pickingFile blocks a second picker while one is open. It is reset in
			// onActivityResult, or here when no picker activity exists.
			if (pickingFile) {
				return;
			}
			EventTracker.trackEvent(appContext, "order_photograph_local");
			
			System.gc();
			pickingFile = true;
			try {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, 1);
			} catch (ActivityNotFoundException e) {
				pickingFile = false;
				Toast.makeText(appContext, R.string.camera_file_error, Toast.LENGTH_SHORT).show();
			}
		}

		if (view.getId() == R.id.finish_camera) {

			// Any earlier upload task is cancelled before the new one starts. The result carrying
			// imagePath is set before finish so that the caller receives it.
			TaskUtils.cancelTask(saveTask);
			saveTask = new DishPicUploadTask(this);
			
			saveTask.execute(new Void[0]);
			Intent intent = new Intent();
			intent.putExtra("path", imagePath);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
		
		// 自动闪光
		if(view.getId() == R.id.auto_flash){
			// The toggle follows isFlashOn rather than the button's look: when it reports on, auto
			// flash is switched off, otherwise it is switched on.
			if(CameraHelper.getInstance().isFlashOn()){
				flashButton.setBackgroundResource(R.drawable.fq_camera_autooff_bg);
				CameraHelper.getInstance().setFlashAuto(false);
			}else{				
				flashButton.setBackgroundResource(R.drawable.fq_camera_auto_bg);
				CameraHelper.getInstance().setFlashAuto(true);
			}
		}
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Full screen and keep-screen-on stay in effect for the whole camera session.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.dish_detail_camera);

		cameraImage = (ImageView) findViewById(R.id.camera_image);			//获取照相机图片

		appContext = getApplicationContext();
		SurfaceView sv = (SurfaceView) findViewById(R.id.preview_view);
		previewLayout = (PreviewFrameLayout) findViewById(R.id.preview_view_layout);
		surfaceHolder = sv.getHolder();


		Intent intent = getIntent();

		dishId = intent.getLongExtra("dish_id", 0);
		dishName = intent.getStringExtra("dish_name");
		resId = intent.getStringExtra("res_id");
		
		Bundle extras = intent.getExtras();
		// launch always adds extras but never EXTRA_OUTPUT. On that path outputUri falls back to a
		// DCIM/Camera file named by the current milliseconds, and useDcimFolder is set.
		if (extras != null) {
			outputUri = (Uri) extras.getParcelable(MediaStore.EXTRA_OUTPUT);
			// 把图片保存于摄像头目录
			if (outputUri == null) {
				useDcimFolder = true;
				String folderPath = Environment.getExternalStorageDirectory()+ "/DCIM/Camera";
				String photoName = System.currentTimeMillis() + ".jpg";
				outputUri = Uri.fromFile(new File(folderPath, photoName));
			}
			outputX = extras.getInt("outputX");
			outputY = extras.getInt("outputY");
		}

		orientationListener = new CameraOrientationListener(this, appContext);

		shutterButton = (ImageButton) findViewById(R.id.takeshot_camera);			//拍照
		shutterButton.setOnClickListener(this);
		fileButton = (ImageButton) findViewById(R.id.file_camera);					//取文件
		fileButton.setOnClickListener(this);
		finishButton = (Button) findViewById(R.id.finish_camera);					//完成
		finishButton.setOnClickListener(this);
		cancelButton = (ImageButton) findViewById(R.id.cancel_camera);				//取消
		cancelButton.setOnClickListener(this);
		flashButton = (ImageButton) findViewById(R.id.auto_flash);					//自动闪光
		promptView = (TextView) findViewById(R.id.camera_prompt);					//拍摄提示语
		promptView.setText(getString(R.string.dish_camera_tips, dishName));

		// CameraHelper is initialised here, before onResume and the surface callbacks use
		// getInstance.
		CameraHelper.init(getApplication(), new AspectRatioCallback(this));

		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMax(100);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

	}

	@Override
	protected final void onDestroy() {
		super.onDestroy();
		// Like onPictureSaved, this dismisses and clears the dialog; it also recycles the last
		// decoded bitmap.
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
		if (this.bitmap != null) {
			bitmap.recycle();
		}
	}

	Dialog progressDialog;

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// While focusing or capturing, every key, back included, is consumed by returning true.
		if (CameraHelper.getInstance().isFocusing() || capturing) {
			return result;
		}
		// Back here finishes directly, skipping onBackPressed's return from review to preview.
		if (keyCode == KeyEvent.KEYCODE_BACK) {										//返回
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_FOCUS) {								//对焦键
		} else if (keyCode == KeyEvent.KEYCODE_CAMERA) {								//拍照键
			// The camera key starts autofocus like the shutter button but does not set shooting,
			// so it does not raise onClick's guard.
			if(publishEnabled){
				if (checkStorage(DishDetailCameraActivity.this)) {
					System.gc();
					CameraHelper.getInstance().autoFocus();
				}
			} else {
				String errors = this.getString(R.string.publishImage, 0);
				Toast.makeText(appContext, errors, Toast.LENGTH_SHORT).show();
			}
		}else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	
	@Override
	protected final void onPause() {
		super.onPause();
		// The camera is stopped and released on every pause. onResume reopens it, either through
		// startPreview or through the surface callback.
		if (pendingRunnable != null) {
			handler.removeCallbacks(pendingRunnable);
		}
		orientationListener.disable();
		CameraHelper.getInstance().stopPreview();
		CameraHelper.getInstance().releaseCamera();
	}

	@Override
	protected final void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		savedInstanceState.getParcelableArray("uriArray");
	}

	@Override
	protected final void onResume() {
		super.onResume();
		orientationListener.enable();
		// If the surface outlived the pause, the camera opens at once; otherwise opening waits for
		// surfaceCreated.
		if (surfaceReady) {
			startPreview(surfaceHolder, useFrontCamera);
		} else {
			if (!previewStarted) {
				CameraHelper.getInstance().getSupportState();
				previewStarted = true;
			}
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

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		// The surfaceReady guard keeps a repeated create without a destroy from opening the camera
		// twice. Message 2 is posted 200 ms after the preview starts.
		if (!surfaceReady) {
			surfaceReady = true;
			startPreview(holder, useFrontCamera);
			uiHandler.sendEmptyMessageDelayed(2, 200);
		}
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the flag makes the next onResume wait for a new surface instead of opening the
		// camera on one that has been destroyed.
		surfaceReady = false;
	}
}
