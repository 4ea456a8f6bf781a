/*
 * Camera screen that photographs each dish of an order, with one thumbnail slot per dish, and
 * saves the photo URIs back to the order. onCreate loads the dishes from the "order_id" extra and
 * sizes the parallel arrays slotFilled, thumbnails, photoUris and tags to the dish count. The
 * camera opens in surfaceCreated or onResume and is released in onPause. A shot or a gallery pick
 * fills the selected slot through onPhotoCaptured or onLocalImagePicked; advanceSelection then
 * moves to the next empty slot, and refreshFinishState stops capture once every slot is filled.
 * The finish button stores the URIs through the menu service and opens the dish gallery.
 */
package com.belvodex.menu.camera;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.OrderDishBean;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.camera.PreviewFrameLayout;
import com.belvodex.menu.ui.activitys.DishGalleryActivity;
import com.dortefen.android.lib.camera.CameraHelper;
import com.dortefen.android.lib.util.commons.StringUtils;
import com.dortefen.android.lib.util.commons.ToastUtils;
import com.dortefen.android.lib.util.file.FileUtils;
import com.dortefen.android.lib.util.image.BitmapUtils;
import com.dortefen.appcommons.views.ImagePicker;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class CameraActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener {
    ImageButton fileButton;
    /**
     * Set while the gallery picker is open so a second tap does not launch another one. It is
     * cleared in onActivityResult, or at once when no picker activity exists.
     */
    private boolean pickingFile;
    private ImageButton flashButton;
    View leftArrow;
    View rightArrow;
    /**
     * True between surfaceCreated and surfaceDestroyed. It lets onResume reopen the camera
     * directly instead of waiting for a new surface.
     */
    private boolean surfaceReady;

    private boolean previewOnly;
    SurfaceHolder surfaceHolder;
    /**
     * Set when the shutter is tapped and cleared in PhotoTakenCallback. While it is set, clicks on
     * the buttons and on the slots are ignored.
     */
    boolean shooting;
    Handler uiHandler = new CameraHandler(this) ;
    Dialog progressDialog;
    
    /**
     * Last known device angle in degrees, written by CameraOrientationListener. It stays
     * ORIENTATION_UNKNOWN until the first real reading arrives.
     */
    int orientation = OrientationEventListener.ORIENTATION_UNKNOWN;
    PreviewFrameLayout previewLayout;
    /**
     * Guards the single call to getSupportState, which is reached from both onResume and
     * registerSurfaceCallback.
     */
    boolean previewStarted;
    int itemCount;
	/**
	 * True from onRestoreInstanceState until setupImageItems has rebuilt the strip. While it is
	 * true, onLocalImagePicked stores the URI without drawing it.
	 */
	boolean restoring;
    /**
     * Starts empty so that countFilled and advanceSelection work when no extras were passed;
     * loadOrder resizes it to one entry per dish.
     */
    boolean[] slotFilled = new boolean[0];
    /**
     * Indexed by slot, in the same order as the dishes list, so saveOrder can pair each URI with
     * its dish. It stays null when the intent carries no extras.
     */
    Uri[] photoUris;
    
    private Bitmap[] thumbnails = new Bitmap[0];
    String[] tags;
    int selectedIndex;
    /**
     * Slot that was selected when the state was saved; setupImageItems reapplies it after
     * recreation.
     */
    int recreateSelected;
    private OrientationEventListener orientationListener;

    Context appContext;

    private ImageButton cancelButton;
    Button finishButton;
    ImageButton shutterButton;
	/**
	 * Target file for the next shot. It is replaced after every accepted photo so that a later
	 * shot cannot overwrite an earlier one.
	 */
	Uri outputUri;
    /**
     * Read from the extras and left at 0 when the keys are absent.
     */
    int outputX = 0; 
    int outputY = 0;
    private RelativeLayout imageLayout;
    private TextView promptView;
    private ImageButton hideButton;
    ImagePicker imagePicker;
    private ArrayList<OrderDishBean> dishes;
    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(1152);
        setContentView(R.layout.camera_land);
        appContext = getApplicationContext();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        previewLayout = (PreviewFrameLayout) findViewById(R.id.preview_view_layout);
        surfaceHolder = surfaceView.getHolder();

        // Reset here because onRestoreInstanceState runs after onCreate and sets it again when the
        // activity is recreated.
        restoring = false;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            outputUri = (Uri) extras.getParcelable("output");
            // With no "output" extra, the photos go under DCIM/Camera with a name that has second
            // precision. useDefaultDir keeps later names in that same scheme through
            // createCameraUri.
            if (outputUri == null) {
            	useDefaultDir = true;
            	String path = Environment.getExternalStorageDirectory() + "/DCIM/Camera";
            	String filename = DateFormat.format("yyyy-MM-dd kk.mm.ss", System.currentTimeMillis()).toString() + ".jpg";
            	outputUri = Uri.fromFile(new File(path, filename));
            }
            outputX = extras.getInt("outputX");
            outputY = extras.getInt("outputY");
            // loadOrder must run before setPageLimit and the arrow check below, because both read
            // itemCount.
            loadOrder(extras);
        }
        orientationListener = new CameraOrientationListener(this, appContext);

        shutterButton = (ImageButton) findViewById(R.id.takeshot_camera);
        shutterButton.setOnClickListener(this);
        fileButton = (ImageButton) findViewById(R.id.file_camera);
        fileButton.setOnClickListener(this);
        finishButton = (Button) findViewById(R.id.finish_camera);
        finishButton.setOnClickListener(this);
        cancelButton = (ImageButton) findViewById(R.id.cancel_camera);
        cancelButton.setOnClickListener(this);
        flashButton = (ImageButton) findViewById(R.id.auto_flash);
        promptView = (TextView) findViewById(R.id.camera_prompt);
        
        imagePicker = (ImagePicker) findViewById(R.id.image_picker);
        imagePicker.setListener(new ArrowVisibilityListener(this));
        imagePicker.setPageLimit(itemCount);
        hideButton = (ImageButton) findViewById(R.id.hide);
        hideButton.setOnClickListener(this);
        imageLayout = (RelativeLayout) findViewById(R.id.imageView);
        
        leftArrow = findViewById(R.id.leftArrow);
        rightArrow = findViewById(R.id.rightArrow);
        // The right arrow starts visible only when there are more dishes than the picker shows at
        // once.
        if (itemCount > imagePicker.getVisibleCount())
			rightArrow.setVisibility(View.VISIBLE);
        imagePicker.lockScroll();
        CameraHelper.init(getApplication(), new PreviewRatioListener(this));
        // With no dishes, refreshFinishState sees 0 > -1 and disables the finish, file and shutter
        // buttons at the start.
        if (itemCount == 0)
        	refreshFinishState();
    }

    /**
     * Reads the order's dishes and allocates all four per-slot arrays at the dish count, using
     * each dish name as the slot's tag.
     */
    private void loadOrder(Bundle bundle) {
		orderId = bundle.getLong("order_id");
		dishes = ServiceLocator.getMenuService(this).getOrderDishes(orderId);
		itemCount = dishes.size();
        slotFilled = new boolean[itemCount];
        thumbnails = new Bitmap[itemCount];
        photoUris = new Uri[itemCount];
        tags = new String[itemCount];
        for (int i = 0; i < itemCount; i++) {
        	tags[i] = dishes.get(i).getName();
		}
	}

	@Override
    protected final void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // Frees every decoded thumbnail. The empty initial array makes this loop a no-op when no
        // order was loaded.
        for (int i = 0; i < thumbnails.length; i++) {
            recycleThumbnail(i);
        }
        System.gc();
    }

    /**
     * Recycles the bitmap only if it was not recycled already. The slot is nulled in every case,
     * so repeated calls are harmless.
     */
    final void recycleThumbnail(int index) {
        if (thumbnails[index] != null && !thumbnails[index].isRecycled()) {
            thumbnails[index].recycle();
        }
        thumbnails[index] = null;
    }

    // Returns false and shows a hint when the SD card is missing or shared over USB.
    private static boolean checkStorage(Context context) {
        boolean available = false;
        System.gc();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED)) {
            Toast.makeText(context, context.getResources().getText(R.string.info_error_camera_nonSDcard), Toast.LENGTH_SHORT).show();
        } else if (Environment.getExternalStorageState().equals(Environment.MEDIA_SHARED)) {
            Toast.makeText(context, context.getResources().getText(R.string.info_error_camera_sdcardshared), Toast.LENGTH_SHORT).show();
        } else {
            available = true;
        }
        return available;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Keys are consumed and ignored while focusing or while a captured photo is being handled.
        if (CameraHelper.getInstance().isFocusing() || capturing ) {
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            	closeActivity();
                break;
            // When all slots are full, this key shows the limit message; otherwise, once storage
            // is available, it starts autofocus.
            case 27:
                if (!canAddMore) {
                	Toast.makeText(appContext, getString(R.string.publishImage, itemCount), Toast.LENGTH_SHORT).show();
				} else if (checkStorage(this)) {
					System.gc();
					CameraHelper.getInstance().autoFocus();
				}
            	break;
            // Consumed without any action, so the system does not handle the focus key.
            case KeyEvent.KEYCODE_FOCUS:
                break;
            default:
                return super.onKeyDown(keyCode, keyEvent);
        }
        return true;
    }

    @Override
    public final void onClick(View view) {
        // Every button is ignored while focusing, while capturing, or while a shutter tap is still
        // pending.
        if (CameraHelper.getInstance().isFocusing() || capturing || shooting) {
            return;
        }
        if(view.getId() == R.id.takeshot_camera && checkStorage(this)) {
			System.gc();
			CameraHelper.getInstance().autoFocus();
			// Set after autofocus is requested; PhotoTakenCallback clears it when the picture data
			// arrives.
			shooting = true;
			EventTracker.trackEvent(appContext, "order_photograph_action");
		}
        if (view.getId() == R.id.cancel_camera) {
			closeActivity();
		}
        if ((view.getId() == R.id.file_camera)) {
        	if (pickingFile)
				return;
        	EventTracker.trackEvent(appContext, "order_photograph_local");
			System.gc();
			pickingFile = true;
			try {
				Intent intentimg = new Intent(Intent.ACTION_PICK);
				intentimg.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intentimg, 1);
			}
			catch (ActivityNotFoundException exception) {
				// No activity could handle the pick intent, so the flag is cleared to allow
				// another try.
				pickingFile = false;
				Toast.makeText(appContext, R.string.camera_file_error, Toast.LENGTH_SHORT).show();
			}
        }
        if (view.getId() == R.id.finish_camera) {
        	// The gallery opens only when the menu service reports that the order dishes were
        	// saved; otherwise a failure toast is shown.
        	if (saveOrder()) {
				Intent intent = new Intent(CameraActivity.this, DishGalleryActivity.class);
				intent.putExtra("default_gallery_id", orderId);
				startActivity(intent);
				closeActivity();
			} else {
				ToastUtils.showToast(this, "保存图片失败");
			}
        }
        if (view.getId() == R.id.auto_flash) {
        	// Toggles auto flash by reading the current state from CameraHelper and switching the
        	// button image to match.
        	if (CameraHelper.getInstance().isFlashOn()) {
        		flashButton.setBackgroundResource(R.drawable.fq_camera_autooff_bg);
                CameraHelper.getInstance().setFlashAuto(false);
			} else {
				flashButton.setBackgroundResource(R.drawable.fq_camera_auto_bg);
                CameraHelper.getInstance().setFlashAuto(true);
			}

        }
        if (view.getId() == R.id.hide) {
        	
            // The hide button toggles the thumbnail bar: GONE removes its space, and showImageBar
            // restores it along with the hide icon.
            if (imageLayout.getVisibility() == View.VISIBLE) {
            	imageLayout.setVisibility(View.GONE);
            	hideButton.setImageResource(R.drawable.fq_camera_display_bg);
            } else {
            	showImageBar();
            }
        }
    }
    
    final void showImageBar() {
    	imageLayout.setVisibility(View.VISIBLE);
    	hideButton.setImageResource(R.drawable.fq_camera_hide_bg);
	}

    /**
     * True from the moment picture data arrives until the preview restarts; input handlers check
     * it to block actions.
     */
    boolean capturing;
	/**
	 * Chooses which naming scheme makes the next outputUri: createCameraUri when true,
	 * createPhotoUri when false.
	 */
	boolean useDefaultDir;
	private long orderId;
	/**
	 * True once the thumbnail strip is built. closeActivity clears it, and setupImageItems
	 * rebuilds the strip only while it is false or during a restore.
	 */
	boolean loaded;

	@Override
    protected final void onPause() {
        super.onPause();
        // Drops any pending selection task so it cannot run against a paused activity, then
        // releases the camera for other apps.
        cancelPendingSelect();
        orientationListener.disable();
        CameraHelper.getInstance().stopPreview();
        CameraHelper.getInstance().releaseCamera();
    }


    @Override
    protected final void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        restoring = true;
        // These keys match those written in onSaveInstanceState. slotFilled is not saved;
        // setupImageItems rebuilds it through showPhoto.
        Parcelable[] parcelableArray = bundle.getParcelableArray("uriArray");
        if (parcelableArray != null) {
            photoUris = new Uri[parcelableArray.length];
            for (int i = 0; i < photoUris.length; i++) {
                photoUris[i] = (Uri) parcelableArray[i];
            }
        }
        tags = bundle.getStringArray("Tags");
        recreateSelected = bundle.getInt("RecreateSelected");
    }
   
    @Override
    protected final void onResume() {
        super.onResume();
        orientationListener.enable();
        // If the surface survived the pause, the camera reopens at once; otherwise surfaceCreated
        // opens it when the surface returns.
        if (surfaceReady) {
            openCamera(surfaceHolder, previewOnly);
        } else {
            if (!previewStarted) {
                 CameraHelper.getInstance().getSupportState();
                 previewStarted = true;
            }
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    /**
     * Does the same registration as the else branch of onResume.
     */
    final void registerSurfaceCallback() {
        if (!previewStarted) {
            CameraHelper.getInstance().getSupportState();
            previewStarted = true;
        }
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * A failure while opening the camera or starting the preview also disables the shutter, since
     * no picture can be taken; a later failure only disables the flash.
     */
    private void openCamera(SurfaceHolder holder, boolean previewOnly) {
		try {
			CameraHelper helper = CameraHelper.getInstance();
			PhotoTakenCallback callback = new PhotoTakenCallback(this);
			int width = outputX;
			int height = outputY;
			// The shutter stays disabled while the camera opens, and is re-enabled only when slots
			// remain free.
			shutterButton.setEnabled(false);
			helper.openCamera(holder, callback, previewOnly);
			CameraHelper.getInstance().startPreview();
			shutterButton.setEnabled(canAddMore);
			// Auto flash is offered only when the device has a flash and CameraHelper reports
			// support for auto mode.
			if (getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_CAMERA_FLASH)
					&& CameraHelper.getInstance().isAutoFlashSupported()) {
				flashButton.setOnClickListener(this);
				CameraHelper.getInstance().setFlashAuto(true);
				flashButton.setBackgroundResource(R.drawable.fq_camera_auto_bg);
			} else {
				disableFlash();
				CameraHelper.getInstance().setFlashAuto(false);
			}
		} catch (IOException e) {
			disableFlash();
			shutterButton.setEnabled(false);
		} catch (Exception e) {
			disableFlash();
		}
	}

    /**
     * Restarts the preview after a shot. If that fails, it shows a toast and closes the screen.
     * capturing is cleared only on success, so input stays blocked otherwise.
     */
    final void restartPreview() {
        try {
            CameraHelper.getInstance().startPreview();
        } catch (Exception e) {
            Toast.makeText(appContext, R.string.camera_preview_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        capturing = false;
    }
    
    private void disableFlash() {
        flashButton.setEnabled(false);
        flashButton.setBackgroundResource(R.drawable.fq_camera_autooff_bg);
    }
    @Override
    protected final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The selected slot is saved under "RecreateSelected" and read back into recreateSelected.
        bundle.putParcelableArray("uriArray", photoUris);
        bundle.putStringArray("Tags", tags);
        bundle.putInt("RecreateSelected", selectedIndex);
    }
    
    @Override
    protected final void onStop() {
        super.onStop();
    }
    @Override
	public final void surfaceChanged(SurfaceHolder holder, int format,
			int width, int height) {

	}
    @Override
	public final void surfaceCreated(SurfaceHolder holder) {
		// The guard stops a repeated surfaceCreated from opening the camera a second time.
		if (!surfaceReady) {
			surfaceReady = true;
			openCamera(holder, previewOnly);
			// A delayed message with code 2 is sent to uiHandler; the 200 ms delay lets the new
			// surface settle first.
			uiHandler.sendEmptyMessageDelayed(2, 200);
		}
	}
    
    @Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
	}
    private void closeActivity() {
		// Clearing loaded makes setupImageItems rebuild the strip if this instance is shown again.
		loaded = false;
		finish();
    }

    /**
     * Moves the highlight from slot i to slot j and shows j's dish name as the prompt. Only the
     * upper bound of i and j is checked against itemCount.
     */
    final void selectItem(int i, int j) {
        if (i < itemCount && j < itemCount) {
            View v1 = (View) imagePicker.findViewById(i);
            v1.findViewById(R.id.camera_item_content).setBackgroundResource(0);
            View v2 = (View) imagePicker.findViewById(j);
            v2.findViewById(R.id.camera_item_content).setBackgroundResource(R.drawable.fq_camera_item_bg_hl);
			if (!TextUtils.isEmpty(tags[j]))
				promptView.setText(getString(R.string.camera_tag_prompt, tags[j]));
			else 
				promptView.setText(null);
			
			// Any earlier pending task is cancelled, so with fast taps only the latest selection
			// runs after 100 ms.
			cancelPendingSelect();
            pendingSelect = new PositionSelectTask(this, j);
			delayHandler.postDelayed(pendingSelect, 100);
		}
    }

	private Handler delayHandler = new Handler();
	/**
	 * Holds the latest PositionSelectTask so that cancelPendingSelect and onPause can remove it
	 * from delayHandler.
	 */
	Runnable pendingSelect;
	
	private void cancelPendingSelect() {
		if (pendingSelect != null)
			delayHandler.removeCallbacks(pendingSelect);
	}
	
	/**
	 * Marks the slot as filled, updates the picker's page count, and shows the thumbnail with its
	 * delete icon. The selection then moves on to the next empty slot.
	 */
	private void showPhoto(int index, Uri photoUri, boolean delay) {
		View v = (View) imagePicker.findViewById(index);
		v.setVisibility(View.VISIBLE);
		slotFilled[index] = true;
		imagePicker.setTotalPages(countFilled());
		ImageView imgView = (ImageView) v.findViewById(R.id.camera_imgView);
		ImageView deleteView = (ImageView) v.findViewById(R.id.camera_deleteView);
		// loadThumbnail sizes the bitmap from the view's width and height. The delayed path hands
		// the load to ImageSetTask, posted on the view's queue.
		if (delay)
			imgView.post(new ImageSetTask(this, imgView, index, photoUri));
		else
			loadThumbnail(imgView,index,photoUri);
		v.findViewById(R.id.camera_item_content).setBackgroundResource(0);
		deleteView.setVisibility(View.VISIBLE);
		((TextView)v.findViewById(R.id.camera_tagView)).setVisibility(View.INVISIBLE);
		promptView.setText(null);
		advanceSelection();
		showImageBar();
	}

	// Called with the saved photo of a shot, or null when saving failed.
	final void onPhotoCaptured(Uri uri) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// The 200 ms message with code 5 carries the URI. It is sent even when the photo has no
		// resolvable path and so is not placed in a slot.
		if (uri != null) {
			Message message = uiHandler.obtainMessage(5);
			message.obj = uri;
			if (!StringUtils.isEmpty(BitmapUtils.getRealPathFromUri(this, uri))) {
				photoUris[selectedIndex] = uri;
				showPhoto(selectedIndex, uri, false);
			}
			// A new target is made before the next shot, so each accepted photo keeps its own
			// file.
			if (!useDefaultDir) {
				outputUri = createPhotoUri();
			} else {
				outputUri = createCameraUri();
			}
			refreshFinishState();
			uiHandler.sendMessageDelayed(message, 200L);
		} else {
			Toast.makeText(this, R.string.camera_falitrue, Toast.LENGTH_SHORT).show();
			// On failure, a message with code 1 is sent after 1 s instead.
			Message message = uiHandler.obtainMessage(1);
			uiHandler.sendMessageDelayed(message, 1000L);
		}
	}

	// Takes an image picked from the gallery into the selected slot.
	final void onLocalImagePicked(Uri uri) {
		if (uri != null) {
			String path = BitmapUtils.getRealPathFromUri(this, uri);
			// Files whose size, as reported by getFileSize, is above 2000000 are rejected. So are
			// paths that FileUtils does not accept as images.
			if (BitmapUtils.getFileSize((Context) this, uri) > 2000000L) {
				Toast.makeText(appContext, R.string.camera_allsize, Toast.LENGTH_SHORT).show();
			} else if (!FileUtils.isImageFile(path)) {
				Toast.makeText(appContext, R.string.publish_info_error_addPic_notPic, Toast.LENGTH_SHORT).show();
			} else {
				photoUris[selectedIndex] = uri;
				// During a restore, only the URI is stored; setupImageItems draws it when it
				// rebuilds the strip.
				if (!restoring) {
					showPhoto(selectedIndex, uri, false);
				}
				if (!useDefaultDir) {
					outputUri = createPhotoUri();
				} else {
					outputUri = createCameraUri();
				}
				refreshFinishState();
			}
		}
	}

	/**
	 * Builds a DCIM/Camera file URI named by local time to the second. Two calls in the same
	 * second return the same name.
	 */
	static Uri createCameraUri() {
		String path = Environment.getExternalStorageDirectory() + "/DCIM/Camera";
		String filename = DateFormat.format("yyyy-MM-dd kk.mm.ss", System.currentTimeMillis()).toString() + ".jpg";
		return Uri.fromFile(new File(path, filename));
	}

	/**
	 * Gives "belvodex_", 17 timestamp digits down to the millisecond, then ".jpg"; the directory is
	 * created when missing.
	 */
	static Uri createPhotoUri() {
		Date date = new Date();
		String filename = "belvodex_" + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(date) + ".jpg";
		File dir = new File(CameraConstants.folderPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return Uri.fromFile(new File(dir, filename));
	}

	// Builds the thumbnail strip on first load or after the activity was recreated.
	final void setupImageItems() {
		// The strip is inflated only on first load or after recreation, so rebuilding on each
		// resume does not wipe the thumbnails.
		if (!loaded || restoring) {
			imagePicker.removeAllViews();
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			for (int i = 0; i < itemCount; i++) {
				View itemView = inflater.inflate(R.layout.camera_img_item, imagePicker, false);
				// The view id equals the slot index, which is what selectItem, showPhoto and
				// clearItem pass to findViewById.
				itemView.setId(i);
				ImageView imgView = (ImageView) itemView.findViewById(R.id.camera_imgView);
				// The Integer tag lets ImageItemClickListener read back which slot was tapped.
				imgView.setTag(Integer.valueOf(i));
				imgView.setOnClickListener(new ImageItemClickListener(this));
				((ImageView) itemView.findViewById(R.id.camera_deleteView)).setOnClickListener(new DeleteClickListener(this));
				((TextView) itemView.findViewById(R.id.camera_tagView)).setText(tags[i]);
				imagePicker.addView(itemView);
			}
			// Highlights slot 0 as the starting selection.
			selectItem(selectedIndex, 0);
		}
		if (!loaded || restoring) {
			// Draws the photos that already exist, with the delayed path, because the newly
			// inflated views have not been measured yet.
			for (int i = 0; i < photoUris.length; i++) {
				if (photoUris[i] != null) {
					showPhoto(i, photoUris[i], true);
				} else if (photoUris[i] != null) {
					showPhoto(i, photoUris[i], true);
				}
			}
			refreshFinishState();
		}
		if (!loaded) {
			loaded = true;
		}
		if (restoring) {
			// The saved slot is reselected, and advanceSelection then moves on to the next empty
			// slot after it.
			selectItem(selectedIndex, recreateSelected);
			selectedIndex = recreateSelected;
			advanceSelection();
		}
		restoring = false;
	}
	
	@Override
	protected final void onActivityResult(int requestCode, int resultCode, Intent intent) {
		System.out.println("capture::requestCode = " + requestCode + "; resultCode = " + resultCode + "; data = " + intent);
		switch (requestCode) {
			case 1 :	
				pickingFile = false;
				// loaded is set so that setupImageItems does not rebuild the strip when the picker
				// returns.
				loaded = true;
				if (resultCode == RESULT_OK && intent != null) {
					EventTracker.trackEvent(appContext, "order_photograph_local_ok");
					Uri uri = intent.getData();
					Message message = new Message();
					message.obj = uri;
					// The picked URI is forwarded to uiHandler with code 6 instead of being
					// handled here.
					message.what = 6;
					uiHandler.sendMessage(message);
				}
				break;
			default :
				break;
		}
	}

	private boolean saveOrder() {
		// Holds the dish raw id only at the indexes that got a photo. These ids are tracked as
		// events once the insert succeeds.
		String[] presult = new String[photoUris.length];
		for (int i = 0; i < photoUris.length; i++) {
			if (photoUris[i] != null) {
				// The photo URI is written into the dish at the same index, which relies on
				// photoUris and dishes having the same order.
				dishes.get(i).setImage_path(photoUris[i].toString());
				presult[i] = String.valueOf(dishes.get(i).getRaw_id());
			}
		}
		
		boolean flag = ServiceLocator.getMenuService(this).insertOrderDishes(dishes);
		if (flag) {
			for (int i = 0; i < presult.length; i++) {
				String pid = presult[i];
				if (pid != null) {
					EventTracker.trackEvent(appContext, "order_photograph", pid);
				}
			}
		}
		return flag;
	}

    final void loadThumbnail(ImageView iView, int index, Uri uri) {
		String url = BitmapUtils.getRealPathFromUri(this, uri);
		// Decodes at the smaller side of the view. A view that has not been laid out yet gives 0
		// here.
		int min = Math.min(iView.getWidth(), iView.getHeight());
		// The bitmap is kept in thumbnails so that clearItem and onDestroy can recycle it.
		thumbnails[index] = BitmapUtils.decodeSampledBitmap(url, min, -1);
		iView.setImageBitmap(thumbnails[index]);
	}

	/**
	 * Empties slot i, clearing its flag and URI, and restores the placeholder image and the tag
	 * label. The count and finish button are left to refreshAfterDelete.
	 */
	final void clearItem(int i) {
		View itemView = (View)imagePicker.findViewById(i);
		slotFilled[i] = false;
		imagePicker.setTotalPages(countFilled());
		photoUris[i] = null;
		ImageView imgView = (ImageView) itemView.findViewById(R.id.camera_imgView);
		ImageView deleteView = (ImageView) itemView.findViewById(R.id.camera_deleteView);
		imgView.setImageResource(R.drawable.fq_camera_item_bg);
		itemView.findViewById(R.id.camera_item_content).setBackgroundResource(0);
		deleteView.setVisibility(View.INVISIBLE);
		((TextView)itemView.findViewById(R.id.camera_tagView)).setVisibility(View.VISIBLE);
		recycleThumbnail(i);
	}

	/**
	 * This is the reverse of refreshFinishState: once any slot is free again, the file and shutter
	 * buttons come back.
	 */
	final void refreshAfterDelete() {
		int j = countFilled();
		finishButton.setEnabled(j > 0);
		if (j < itemCount) {
			fileButton.setEnabled(true);
			shutterButton.setEnabled(true);
			canAddMore = true;
		}
	}
	/**
	 * False once every slot is filled; it decides whether the shutter is enabled after the camera
	 * opens.
	 */
	boolean canAddMore = true;
    final void refreshFinishState() {
    	int i = countFilled();
    	finishButton.setEnabled(i > 0);
    	// This is the "all slots filled" test. For example, with 3 dishes and 3 filled slots, 3 >
    	// 2 holds and capture stops.
    	if (i > itemCount - 1) {
    		Toast.makeText(appContext, getString(R.string.publishImage, itemCount), Toast.LENGTH_SHORT).show();
    		fileButton.setEnabled(false);
    		shutterButton.setEnabled(false);
    		canAddMore = false;
    	}
    }

    final int countFilled() {
    	int count = 0;
        for (int i = 0; i < slotFilled.length; i++) {
            if (slotFilled[i]) {
            	count++;
            }
        }
    	return count;
    }

    /**
     * Steps forward cyclically from the selected slot to the first empty one and selects it.
     */
    final void advanceSelection() {
    	int index = selectedIndex;
    	// The loop runs at most slotFilled.length steps. For example, with 3 slots all filled and
    	// slot 1 selected, it visits 2, 0 and 1, ending back on 1.
    	for (int i = 0; i < slotFilled.length; i++) {
    		
            index++;
            // The modulo wraps past the last slot to 0. With no slots, the loop body never runs,
            // so itemCount 0 is never used as the divisor.
            index %= itemCount;
			if (!slotFilled[index]) {
				break;
			}
		}
		selectItem(selectedIndex, index);
        selectedIndex = index;
    }

}
