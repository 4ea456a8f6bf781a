/*
 * Runs the photo step of a task: the user adds pictures from a camera screen or an album, sees
 * them in a grid, and submits or pauses the upload. onCreate binds UgcUploadPictureService.
 * onUploadServiceConnected then fills the titles and the grid, registers a receiver for upload
 * broadcasts and sets initialized, and from then on onResume reads the service's current task id
 * to restore the pause or commit button. Picture lists come back through onActivityResult,
 * syncPictures merges them into task.getPictures(), and setPictures copies that list into the list
 * the grid adapter holds. The uploading flag, written only by setUploading, decides whether the
 * upload button starts work or cancels it.
 */
package com.belvodex.menu.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.UgcTask;
import com.belvodex.menu.beans.UgcTask.PicItem;
import com.belvodex.menu.business.ugctask.UgcCamera;
import com.belvodex.menu.business.ugctask.UgcTaskStepListener;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.service.UgcUploadBinder;
import com.belvodex.menu.service.UgcUploadPictureService;
import com.belvodex.menu.ui.adapters.UgcPicAdapter;
import com.belvodex.menu.ui.views.CommonDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UgcTaskDetailNewActivity extends BaseActivity implements AdapterView.OnItemClickListener, UgcTaskStepListener {
	private RelativeLayout addMenu;
	private ServiceConnection serviceConnection;
	/**
	 * Non-null while a submit task created here is pending; startUpload and onBackPressed create
	 * one only when it is null, and clearUploadTask resets it.
	 */
	UgcTaskSubmitTask uploadTask;
	/**
	 * Starts true, but onResume always overwrites it through setUploading before the user can tap;
	 * true makes the upload button cancel the service's task, and false makes it start a new
	 * upload.
	 */
	private boolean uploading = true;
	private GridView pictureGrid;
	private TextView tipText;
	private Button cancelButton;
	private Button uploadButton;
	TextView titleText2;
	TextView viceTitleText;
	UgcPicAdapter picAdapter;
	private TextView bottomText;
	UgcUploadBroadcastReceiver receiver;
	CommonDialog confirmDialog;
	/**
	 * Backing list handed to UgcPicAdapter in initViews; it must stay the same instance, so
	 * setPictures refills it instead of reassigning it.
	 */
	private List<PicItem> pictureItems = new ArrayList<>();
	CommonDialog discardDialog;
	UgcTask task;
	UgcUploadBinder uploadService;
	UgcTaskSyncTask helper;
	/**
	 * Lets onDestroy unregister the receiver only if onUploadServiceConnected registered it.
	 */
	boolean receiverRegistered;
	long taskId;
	/**
	 * Set at the end of onUploadServiceConnected; until then onResume must not read uploadService
	 * or task.
	 */
	boolean initialized;

	public static void start(Activity activity, long taskId) {
		Intent intent = new Intent(activity, UgcTaskDetailNewActivity.class);
		intent.putExtra("ugc_task", taskId);
		activity.startActivity(intent);
	}

	/**
	 * Updates every picture with a matching path, so duplicate paths all change together; an
	 * unknown path changes nothing.
	 */
	static void markUploaded(UgcTaskDetailNewActivity activity, String path, boolean uploaded) {
		for (PicItem item : activity.task.getPictures()) {
			if (item.getPath().equals(path)) {
				item.setUploaded(uploaded);
			}
		}
	}

	/**
	 * Merges a picker's result into the task for one source only: fromCamera true handles pictures
	 * under the external cache dir, false handles the rest, and pictures from the other source are
	 * left alone. The paths list passed in is changed.
	 */
	private void syncPictures(ArrayList<String> paths, boolean fromCamera) {
		List<PicItem> pictures = this.task.getPictures();
		// Walks backwards so that removing by index never skips the next item; kept pictures are
		// struck from paths, so whatever remains in paths afterwards is new.
		for (int i = -1 + pictures.size(); i >= 0; --i) {
			String path = pictures.get(i).getPath();
			if (this.isInExternalCache(path) == fromCamera) {
				if (!paths.contains(path)) {
					pictures.remove(i);
				} else {
					paths.remove(path);
				}
			}
		}
		// Example: the task holds cache picture A and album picture B, and the camera returns A
		// and C; A is kept, B is skipped as the other source, and C is appended, giving A, B, C.
		Iterator<String> iterator = paths.iterator();
		while (iterator.hasNext()) {
			String path = iterator.next();
			PicItem item = new PicItem();
			item.setPath(path);
			item.setTid(this.task.getId());
			item.setUploaded(false);
			pictures.add(item);
		}
	}

	/**
	 * True shows the finished style (step icon, green text, 10dp gap) with the picture count
	 * filled into the text; false clears the icon and restores the default prompt.
	 */
	private void updateStepTip(boolean bhasPicture) {
		if (bhasPicture) {
			tipText.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.fq_ugc_task_step_finished), null, null, null);
			tipText.setTextColor(getResources().getColor(R.color.btn_normal_green));
			tipText.setCompoundDrawablePadding(com.dortefen.android.lib.util.device.DeviceInfo.dipToPx(this, 10));
			String s = getResources().getString(R.string.ugc_task_step_3_vice_title_finished,
					task.getPictures().size());
			tipText.setText(s);
		} else {
			tipText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			tipText.setTextColor(getResources().getColor(R.color.ugc_task_steps_vice_title));
			tipText.setCompoundDrawablePadding(com.dortefen.android.lib.util.device.DeviceInfo.dipToPx(this, 0));
			String s = getResources().getString(R.string.ugc_task_step_3_top_text);
			tipText.setText(s);
		}
	}

	/**
	 * Prefix test against the external cache directory's absolute path; when that directory is
	 * unavailable, every path counts as outside the cache, so all pictures are treated as album
	 * pictures.
	 */
	private boolean isInExternalCache(String path) {
		boolean flag = false;
		File file = this.getExternalCacheDir();
		if (file != null) {
			String s = file.getAbsolutePath();
			boolean inCache = path.startsWith(s);
			if (inCache) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Returns a new list of the task's picture paths in order, so changing it does not touch the
	 * task.
	 */
	static ArrayList<String> getPicturePaths(UgcTaskDetailNewActivity activity) {
		ArrayList<String> paths = new ArrayList<>();
		for (PicItem item : activity.task.getPictures()) {
			paths.add(item.getPath());
		}
		return paths;
	}

	/**
	 * Always returns null after clearing the field.
	 */
	static UgcTaskSubmitTask clearUploadTask(UgcTaskDetailNewActivity activity) {
		activity.uploadTask = null;
		return null;
	}

	/**
	 * Camera pictures still on disk, passed to the camera screen as its starting selection; files
	 * that no longer exist are dropped.
	 */
	private ArrayList<String> getCachedPaths() {
		ArrayList<String> paths = new ArrayList<>();
		Iterator<PicItem> iterator = task.getPictures().iterator();
		while (iterator.hasNext()) {
			String s = iterator.next().getPath();
			boolean exists = new File(s).exists();
			if (exists) {
				boolean inCache = isInExternalCache(s);
				if (inCache) {
					paths.add(s);
				}
			}
		}
		return paths;
	}

	/**
	 * Same filter for the album screen: files that exist and lie outside the external cache.
	 */
	private ArrayList<String> getAlbumPaths() {
		ArrayList<String> paths = new ArrayList<>();
		Iterator<PicItem> iterator = task.getPictures().iterator();
		while (iterator.hasNext()) {
			String s = iterator.next().getPath();
			boolean exists = new File(s).exists();
			if (exists) {
				boolean inCache = isInExternalCache(s);
				if (!inCache) {
					paths.add(s);
				}
			}
		}
		return paths;
	}

	// Total size of all pictures in MB, at least 0.1
	private String getTotalSizeText() {
		// A missing file adds 0, since File.length returns 0 when the file does not exist.
		double total = 0.0D;
		Iterator<PicItem> iterator = task.getPictures().iterator();
		while (iterator.hasNext()) {
			String s = iterator.next().getPath();
			double d = total;
			total = (double) new File(s).length() + d;
		}
		// Converts bytes to MB in two steps: 1572864 bytes becomes 1.5 and is shown as "1.5",
		// while 20000 bytes gives about 0.019 and is raised to 0.1.
		total /= 1024.0;
		total /= 1024.0;
		String s = "total = " + total;
		if (total < 0.1D) {
			total = 0.1D;
		}
		String format = new DecimalFormat("0.0").format(total);
		return format;
	}

	/**
	 * Does nothing if a submit task is already pending, which blocks a double submit; otherwise it
	 * runs one with true, opens the reward screen for taskId and switches the button to pause.
	 */
	final void startUpload() {
		if (uploadTask == null) {
			uploadTask = new UgcTaskSubmitTask(this);
			Boolean[] released = new Boolean[] { true };
			uploadTask.execute(released);
			UgcTaskRewardActivity.start(this, taskId);
			setUploading(true);
		}
	}

	/**
	 * Prepares the screen once the upload service is usable: sets the guide button and the titles,
	 * shows any existing pictures, registers the upload broadcast receiver and derives the button
	 * state. uploadService must already be set, and initialized is set last so that onResume
	 * queries the service only after this has run.
	 */
	static void onUploadServiceConnected(UgcTaskDetailNewActivity activity) {
		activity.rightButton.setText("任务攻略");
		activity.rightButton.setTextSize(13.0F);
		activity.rightButton.setVisibility(View.VISIBLE);
		activity.viceTitleText = (TextView) activity.findViewById(R.id.ugc_task_step_vice_title);
		activity.titleText.setText(activity.task.getRestaurantname());
		activity.titleText2.setText(activity.getString(R.string.ugc_task_step_3_title));
		activity.viceTitleText.setText(activity.getString(R.string.ugc_task_title));
		if (!activity.task.getPictures().isEmpty()) {
			activity.setPictures(activity.task.getPictures());
			activity.updateStepTip(true);
		} else {
			activity.updateStepTip(false);
		}
		activity.receiver = new UgcUploadBroadcastReceiver(activity);
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_failed_path");
		filter.addAction("action_start_path");
		filter.addAction("action_start_upload");
		filter.addAction("action_stop_upload");
		filter.addAction("action_succeed_path");
		filter.addAction("action_upload_continute");
		filter.addAction("action_upload_pause");
		activity.registerReceiver(activity.receiver, filter);
		activity.receiverRegistered = true;
		// Matching ids mean the service is working on this task, so the button shows pause.
		if (activity.uploadService.getService().getCurrentTaskId() == activity.task.getId()) {
			activity.setUploading(true);
		} else {
			activity.setUploading(false);
		}
		activity.initialized = true;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		// Only position 0 opens the add menu; taps on any other position are ignored.
		if (i == 0) {
			onAddClicked();
		}
	}

	@Override
	protected final void initViews() {
		// This activity is the click listener for both buttons and all three menu entries; onClick
		// tells them apart by view id.
		setContentView(R.layout.ugc_task_detail);
		pictureGrid = (GridView) findViewById(R.id.ugc_task_step3_grid);
		UgcPicAdapter adapter = new UgcPicAdapter(this, pictureItems);
		picAdapter = adapter;
		GridView grid = pictureGrid;
		UgcPicAdapter gridAdapter = picAdapter;
		grid.setAdapter(gridAdapter);
		GridView clickGrid = pictureGrid;
		clickGrid.setOnItemClickListener(this);
		Button cancel = (Button) findViewById(R.id.ugc_task_step3_cancel);
		cancelButton = cancel;
		Button upload = (Button) findViewById(R.id.ugc_task_step3_upload);
		uploadButton = upload;
		Button cancelView = cancelButton;
		cancelView.setOnClickListener(this);
		Button uploadView = uploadButton;
		uploadView.setOnClickListener(this);
		TextView tip = (TextView) findViewById(R.id.ugc_task_step_tip);
		tipText = tip;
		TextView title = (TextView) findViewById(R.id.ugc_task_step_title);
		titleText2 = title;
		TextView bottom = (TextView) findViewById(R.id.ugc_task_step3_bottom_text);
		bottomText = bottom;
		TextView bottomView = bottomText;
		String s = this.getString(R.string.ugc_task_step_3_bottom_text);
		bottomView.setText(s);
		TextView bottomColorView = bottomText;
		int color = getResources().getColor(R.color.backgroud_red);
		bottomColorView.setTextColor(color);
		RelativeLayout relativelayout = (RelativeLayout) this.findViewById(R.id.publish_add_pictrue_select_menu);
		addMenu = relativelayout;
		View takeView = this.findViewById(R.id.publish_take_pictrue);
		takeView.setOnClickListener(this);
		View selectView = this.findViewById(R.id.publish_select_pictrue);
		selectView.setOnClickListener(this);
		View cancelMenuView = this.findViewById(R.id.publish_cancel);
		cancelMenuView.setOnClickListener(this);
	}

	@Override
	protected final void initData() {
	}

	/**
	 * Records the path on the adapter through setUploadingPath and redraws the grid.
	 */
	public final void addPicturePath(String path) {
		picAdapter.setUploadingPath(path);
		picAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onSyncCompleted() {
		EventTracker.trackEvent(getBaseContext(), "dotask_giveup");
		finish();
	}

	@Override
	public final void onUploadRequested() {
		// Three outcomes. With no pictures, a single-button dialog appears. When idle, the upload
		// starts at once on Wi-Fi, but off Wi-Fi the user is first asked, with the total size in
		// MB shown. While uploading, the service's task is cancelled and the button returns to
		// commit.
		if (!task.getPictures().isEmpty()) {
			if (!uploading) {
				boolean flag = com.dortefen.android.lib.util.http.NetworkUtils.isWifiConnected(this);
				if (!flag) {
					confirmDialog = new CommonDialog(this, getString(R.string.ugc_task_step_3_dialog_upload_content,
							new Object[] { getTotalSizeText() }), R.string.ugc_task_step_3_dialog_upload_ok,
							R.string.ugc_task_step_3_dialog_upload_cancel, getString(R.string.dialog_title));
					confirmDialog.setTwoButtonListener(new UgcTaskCancelDialogListener(this));
					confirmDialog.show();
				} else {
					startUpload();
				}
			} else {
				EventTracker.trackEvent(getBaseContext(), "dotask_wait");
				UgcUploadBinder binder = uploadService;
				binder.getService().cancelTask(task.getId());
				setUploading(false);
			}
		} else {
			boolean flag = task.getPictures().isEmpty();
			if (flag) {
				CommonDialog dialog = new CommonDialog(this, getString(R.string.dialog_title));
				dialog.setSingleButtonListener(new UgcTaskDialogCallback(this, dialog));
				dialog.show();
			}
		}
	}

	@Override
	public final void onAddClicked() {
		EventTracker.trackEvent(getBaseContext(), "dotask_shootmenu_click");
		addMenu.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results count. Code 1 is the camera and 2 the album, as requested in
		// onClick, and each merges only its own source; 9 finishes this screen.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 2) {
				syncPictures(data.getStringArrayListExtra("result_data"), false);
				setPictures(task.getPictures());
				updateStepTip(!task.getPictures().isEmpty());
			} else if (requestCode == 1) {
				syncPictures(data.getStringArrayListExtra("result_data"), true);
				setPictures(task.getPictures());
				updateStepTip(!task.getPictures().isEmpty());
			} else if (requestCode == 9) {
				finish();
			}
		}
	}

	/**
	 * Copies into the adapter's own list (clear, then addAll), so the grid shows the task's
	 * pictures without sharing the task's list.
	 */
	public final void setPictures(List<PicItem> pictureList) {
		pictureItems.clear();
		pictureItems.addAll(pictureList);
		picAdapter.notifyDataSetChanged();
	}

	/**
	 * The only writer of uploading; keeps the button text and colour in step with it (pause on
	 * green while uploading, commit on red otherwise).
	 */
	public final void setUploading(boolean isUploading) {
		if (isUploading) {
			uploadButton.setText(R.string.ugc_task_step_3_button_pause);
			uploadButton.setBackgroundResource(R.drawable.fq_public_btn_green);
		} else {
			uploadButton.setText(R.string.ugc_task_step_3_button_commit);
			uploadButton.setBackgroundResource(R.drawable.fq_public_btn_red);
		}
		uploading = isUploading;
	}

	@Override
	public void onBackPressed() {
		// While the add menu shows, Back only hides it (GONE). The menu is otherwise hidden with
		// INVISIBLE, and that also counts as not visible here.
		int i = addMenu.getVisibility();
		if (i != View.VISIBLE) {
			// Leaving runs a submit task with false and does not open the reward screen; it is
			// skipped if one is already pending.
			if (uploadTask == null) {
				uploadTask = new UgcTaskSubmitTask(this);
				Boolean[] released = new Boolean[] { false };
				uploadTask.execute(released);
			}
			super.onBackPressed();
		} else {
			addMenu.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		int i = view.getId();
		switch (i) {

		// Opens the guide for the task type with no restaurant, so the guide screen hides its
		// bottom bar.
		case R.id.title_right_btn:
			EventTracker.trackEvent(getBaseContext(), "dotask_strategy");
			int type = task.getType();
			UgcTaskDirectionActivity.start(this, type, null, null);
			break;
		case R.id.ugc_task_step3_cancel:
			// The dialog is built once and reused, and the isShowing check stops a second tap from
			// showing it twice.
			if (discardDialog == null) {
				discardDialog = new CommonDialog(this,
						getString(R.string.ugc_task_step_3_dialog_discard_content),
						R.string.ugc_task_step_3_dialog_discard_ok, R.string.ugc_task_step_3_dialog_discard_cancel,
						getString(R.string.dialog_title));
				UgcTaskConfirmDialogListener listener = new UgcTaskConfirmDialogListener(this);
				discardDialog.setTwoButtonListener(listener);
			}
			boolean showing = discardDialog.isShowing();
			if (!showing) {
				discardDialog.show();
			}
			break;
		case R.id.ugc_task_step3_upload:
			// With no network, only a toast appears; Wi-Fi is checked later, in onUploadRequested.
			boolean bcanNet = com.dortefen.android.lib.util.http.NetworkUtils.isNetworkAvailable(this);
			if (bcanNet) {
				onUploadRequested();
			} else {
				com.dortefen.android.lib.util.commons.ToastUtils.showToast(this, R.string.public_nonetwork_tips);
			}
			break;
		case R.id.publish_take_pictrue:
			EventTracker.trackEvent(getBaseContext(), "dotask_shootmenu_camera");
			Intent intent = new Intent(getBaseContext(), UgcCamera.class);
			String key = "request_data";
			ArrayList<String> list = getCachedPaths();
			intent.putStringArrayListExtra(key, list);
			startActivityForResult(intent, 1);
			// INVISIBLE rather than GONE; onBackPressed treats both as hidden.
			addMenu.setVisibility(View.INVISIBLE);
			break;
		case R.id.publish_select_pictrue:
			EventTracker.trackEvent(getBaseContext(), "dotask_shootmenu_albums");
			Intent albumIntent = new Intent(getBaseContext(), ImageAlbumActivity.class);
			String albumKey = "request_data";
			ArrayList<String> albumPaths = getAlbumPaths();
			albumIntent.putStringArrayListExtra(albumKey, albumPaths);
			startActivityForResult(albumIntent, 2);
			addMenu.setVisibility(View.INVISIBLE);
			break;
		case R.id.publish_cancel:
			addMenu.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		UgcTaskServiceConnection connection = new UgcTaskServiceConnection(this);
		serviceConnection = connection;
		Intent serviceIntent = new Intent(this, UgcUploadPictureService.class);
		ServiceConnection boundConnection = serviceConnection;
		// Flag 1 is Context.BIND_AUTO_CREATE, which creates the service if it is not already
		// running.
		bindService(serviceIntent, boundConnection, 1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiverRegistered) {
			UgcUploadBroadcastReceiver actionReceiver = receiver;
			unregisterReceiver(actionReceiver);
			receiverRegistered = false;
		}
		// serviceConnection is set in onCreate, so this releases the binding made there.
		if (serviceConnection != null) {
			ServiceConnection connection = serviceConnection;
			unbindService(connection);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Before the service connects, a resume shows the commit state and the service-connect
		// callback sets it. Afterwards, the state follows the service's current task.
		if (initialized) {
			setUploading(uploadService.getService().getCurrentTaskId() == task.getId());
		} else {
			setUploading(false);
		}
	}
}
