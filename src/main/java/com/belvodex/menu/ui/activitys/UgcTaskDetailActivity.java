/*
 * Runs a three-step task page (a location, an option, then pictures) and sends the task to an
 * upload service when the user asks. onCreate starts LoaderThread and binds
 * UgcUploadPictureService. showTask then gives the step pages to the pager. Each page reports back
 * through onStepOneReady, onStepTwoReady and onStepThreeReady, and reports progress through
 * onStepChecked, which updates the step indicator. Pictures come back from the camera or the album
 * and are merged into the task's picture list. SubmitTask runs either on upload or on back press,
 * and submitTask guards against a second run.
 */
package com.belvodex.menu.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.UgcTask;
import com.belvodex.menu.beans.UgcTask.PicItem;
import com.belvodex.menu.business.ugctask.StepPageCallback;
import com.belvodex.menu.business.ugctask.UgcCamera;
import com.belvodex.menu.business.ugctask.UgcTaskStepBase;
import com.belvodex.menu.business.ugctask.UgcTaskStepIndicator;
import com.belvodex.menu.business.ugctask.UgcTaskStepOne;
import com.belvodex.menu.business.ugctask.UgcTaskStepListener;
import com.belvodex.menu.business.ugctask.UgcTaskStepThree;
import com.belvodex.menu.business.ugctask.UgcTaskStepTwo;
import com.belvodex.menu.service.UgcUploadPictureService;
import com.belvodex.menu.service.UgcUploadBinder;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.ui.adapters.StepPagerAdapter;
import com.belvodex.menu.ui.views.CircleFlowIndicator;
import com.belvodex.menu.ui.views.CommonDialog;
import com.belvodex.menu.ui.views.ViewFlow;
import com.dortefen.android.lib.util.commons.ToastUtils;
import com.dortefen.android.lib.util.http.NetworkUtils;
import com.dortefen.base.log.AppLog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class UgcTaskDetailActivity extends BaseActivity implements StepPageCallback, UgcTaskStepListener {
	/**
	 * Non-null while a SubmitTask is running; startSubmit and onBackPressed only start a new one
	 * when it is null, and clearSubmitTask resets it.
	 */
	SubmitTask submitTask;
	UgcTask task;
	long taskId;

	TextView titleText;
	UgcTaskStepIndicator stepIndicator;
	ViewFlow stepFlow;
	CircleFlowIndicator flowIndicator;
	LinearLayout indicatorLayout;

	StepPagerAdapter stepAdapter;

	private RelativeLayout shootMenu;

	private UgcTaskStepOne stepOne;
	private UgcTaskStepTwo stepTwo;
	UgcTaskStepThree stepThree;

	private UploadReceiver uploadReceiver;
	private boolean receiverRegistered;

	UgcUploadBinder uploadManager;
	private ServiceConnection uploadConnection;
	LoaderThread loaderThread;
	/**
	 * Set to true at the end of showTask, once the step pager and upload state have been set up.
	 */
	boolean loaded;
	boolean fromNotification;

	CommonDialog uploadDialog;

	/**
	 * The task id goes into the extra "ugc_task".
	 */
	public static void start(Activity act, long taskId) {
		Intent intent = new Intent(act, UgcTaskDetailActivity.class);
		intent.putExtra("ugc_task", taskId);
		act.startActivity(intent);
	}

	// 更新指定路径图片的上传状态
	static void setPictureUploaded(UgcTaskDetailActivity activity, String path, boolean uploaded) {
		// Every item whose path matches is updated, so duplicate paths all change together.
		for (PicItem picItem : activity.task.getPictures()) {
			if (picItem.getPath().equals(path)) {
				picItem.setUploaded(uploaded);
			}
		}
	}

	/**
	 * Merges one source's returned selection into the task's pictures, leaving the other source's
	 * pictures untouched. Example: pictures [cacheA, album1] and camera result [cacheA, cacheB]
	 * give album1 unchanged, cacheA kept and cacheB appended. selectedPaths is changed in place.
	 */
	private void syncPictures(ArrayList<String> selectedPaths, boolean isCamera) {
		List<PicItem> picItems = task.getPictures();
		PicItem picItem = null;
		String path = null;

		// Walks backwards so that remove(i) does not shift indices that have not been visited yet.
		for (int i = picItems.size() - 1; i >= 0; i--) {
			path = picItems.get(i).getPath();

			// 只处理与本次来源相同的图片
			if(isCamera == isCachePath(path)){
				if (!selectedPaths.contains(path)) {
					picItems.remove(i);
				} else {
					// Taking kept paths out of selectedPaths leaves only the new ones for the loop
					// below.
					selectedPaths.remove(path);
				}
			}
		}

		for (String selectedPath : selectedPaths) {
			picItem = new PicItem();
			picItem.setPath(selectedPath);
			// New items are tied to the task id and start out not uploaded, so the upload covers
			// them.
			picItem.setTid(task.getId());
			picItem.setUploaded(false);
			picItems.add(picItem);
		}
	}

	/**
	 * A path counts as a camera shot when it lies under the app's external cache directory. If
	 * that directory is unavailable (null), every picture is treated as coming from the album.
	 */
	private boolean isCachePath(String path) {
		File dir = getExternalCacheDir();
		boolean isCamera = false;
		if(dir != null){
			isCamera = path.startsWith(dir.getAbsolutePath());
		}
		return isCamera;
	}

	static ArrayList<String> getPicturePaths(UgcTaskDetailActivity activity) {
		ArrayList<String> paths = new ArrayList<String>();
		for (PicItem picItem : activity.task.getPictures()) {
			paths.add(picItem.getPath());
		}
		return paths;
	}

	// 清空提交任务，返回值始终为null
	static SubmitTask clearSubmitTask(UgcTaskDetailActivity activity) {
		activity.submitTask = null;
		return null;
	}
	
	/**
	 * Existing camera pictures, sent to the camera as its preselection. Files that no longer exist
	 * are skipped.
	 */
	private ArrayList<String> getCachedPaths() {
		List<PicItem> picItems = task.getPictures();
		ArrayList<String> paths = new ArrayList<String>();
		String path = null;
		
		for(PicItem picItem : picItems){
			path = picItem.getPath();
			if(new File(path).exists() && isCachePath(path)){
				paths.add(path);
			}
		}
		return paths;
	}
	
	
	/**
	 * Existing album pictures, sent to the album screen as its preselection.
	 */
	private ArrayList<String> getAlbumPaths() {
		List<PicItem> picItems = task.getPictures();
		ArrayList<String> paths = new ArrayList<String>();
		String path = null;
		
		for(PicItem picItem : picItems){
			path = picItem.getPath();
			if(new File(path).exists() && !isCachePath(path)){
				paths.add(path);
			}
		}
		return paths;
	}

	/**
	 * Builds the size shown in the mobile-data confirmation dialog, in megabytes with one decimal.
	 * Missing files count as 0 bytes. Example: 3,250,586 bytes gives 3.1 and the text "3.1".
	 */
	private String getTotalSizeText(){
		List<PicItem> picItems = task.getPictures();
		double total = 0;

		for(PicItem picItem : picItems){
			total += new File(picItem.getPath()).length();
		}

		total = total / 1024 / 1024;

		AppLog.debug("UgcTaskDetailActivity", "total = "+total);

		// 保证ratio不比0.1MB小
		total = total < 0.1 ? 0.1 : total;
		DecimalFormat format = new DecimalFormat("0.0");
		return format.format(total);
	}
	
	/**
	 * Does nothing while a submit is already running. The true argument separates this upload path
	 * from the back-press submit, which passes false.
	 */
	void startSubmit(){
		if (submitTask == null) {
			submitTask = new SubmitTask(this);
			submitTask.execute(true);

			// With neither a payment account nor a phone number on the task, the reward screen is
			// opened so the user can enter them.
			if (TextUtils.isEmpty(task.getAlipay()) && TextUtils.isEmpty(task.getPhone())) {
				UgcTaskRewardActivity.start(this, this.taskId);
			}
			stepThree.setUploading(true);
		}
	}

	// 任务加载完成后初始化标题和步骤页
	static void showTask(UgcTaskDetailActivity activity) {
		// Needs uploadManager (from the service connection) and stepThree to be set before it
		// runs, or the upload-state lines below throw.
		activity.rightButton.setText("任务攻略");
		activity.rightButton.setTextSize(13.0F);
		activity.rightButton.setVisibility(View.VISIBLE);
		((BaseActivity) activity).titleText.setText(activity.task.getRestaurantname());
		activity.titleText.setText(activity.getString(R.string.ugc_task_title));
		activity.stepAdapter = new StepPagerAdapter(activity.getBaseContext());
		activity.stepAdapter.setCallback(activity);
		activity.stepFlow.setAdapter(activity.stepAdapter);
		activity.stepFlow.setFlowIndicator(activity.flowIndicator);
		activity.stepFlow.setOnViewSwitchListener(new StepSwitchListener(activity));
		// An upload already running in the service for this same task is shown again with its
		// current progress, for example after the page is reopened.
		if (activity.uploadManager.getService().getCurrentTaskId() == activity.task.getId()) {
			activity.stepThree.setUploading(true);
			activity.stepThree.setUploadProgress(activity.uploadManager.getService().getProgress());
		} else {
			activity.stepThree.setUploading(false);
		}
		activity.loaded = true;
	}

	@Override
	protected final void initViews() {
		setContentView(R.layout.ugc_task_detail);

		fromNotification = getIntent().getBooleanExtra("from_notification", false);

		titleText = (TextView) findViewById(R.id.ugc_task_detail_tasktitle);
		stepIndicator = (UgcTaskStepIndicator) findViewById(R.id.ugc_task_detail_indicator);
		stepFlow = (ViewFlow) findViewById(R.id.ugc_task_detail_steps);

		flowIndicator = (CircleFlowIndicator) findViewById(R.id.ugc_task_detail_indic);
		indicatorLayout = (LinearLayout) findViewById(R.id.ugc_task_detail_indics);

		shootMenu = (RelativeLayout) findViewById(R.id.publish_add_pictrue_select_menu);
		shootMenu.setOnTouchListener(new ShootMenuTouchListener(this));

		findViewById(R.id.publish_take_pictrue).setOnClickListener(this);
		findViewById(R.id.publish_select_pictrue).setOnClickListener(this);
		findViewById(R.id.publish_cancel).setOnClickListener(this);

		findViewById(R.id.fq_ugc_task_step_one_text).setOnClickListener(this);
		findViewById(R.id.fq_ugc_task_step_two_text).setOnClickListener(this);
		findViewById(R.id.fq_ugc_task_step_three_text).setOnClickListener(this);
	}

	@Override
	public final void onStepChecked(UgcTaskStepBase taskStep, boolean isFinished) {
		
		// Pages are matched by identity to indices 0, 1 and 2. A page not held by this activity
		// leaves step at -1 and changes nothing.
		int step = -1;
		if (taskStep == stepOne) {
			step = 0;
		} else if (taskStep == stepTwo) {
			step = 1;
		} else if (taskStep == stepThree) {
			step = 2;
		}
		if (step != -1) {
			if (isFinished) {
				stepIndicator.markFinished(step);
			} else {
				stepIndicator.markUnfinished(step);
			}
		}
	}

	@Override
	public final void onStepOneReady(UgcTaskStepOne stepOne) {
		this.stepOne = stepOne;
		this.stepOne.setTask(task);
		this.stepOne.setCallback(this);

		// Step one counts as done only when both latitude and longitude are non-empty.
		if (!TextUtils.isEmpty(task.getLatitude()) && !TextUtils.isEmpty(task.getLongitude())) {
			this.stepOne.setFinished(true);
		} else {
			this.stepOne.setFinished(false);
		}

		stepIndicator.moveTo(0);
	}

	@Override
	public final void onStepThreeReady(UgcTaskStepThree stepThree) {
		
		this.stepThree = stepThree;
		this.stepThree.setTask(this.task);
		this.stepThree.setCallback((StepPageCallback) this);
		this.stepThree.setActionCallback((UgcTaskStepListener) this);

		// Step three is done as soon as at least one picture exists.
		if (!task.getPictures().isEmpty()) {
			this.stepThree.setPictures(task.getPictures());
			this.stepThree.setFinished(true);
		} else {
			this.stepThree.setFinished(false);
		}
		
		// The upload broadcast receiver is registered only when step three exists, since its
		// events drive that page. receiverRegistered makes onDestroy unregister it only if it was
		// registered.
		uploadReceiver = new UploadReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_failed_path");
		filter.addAction("action_start_path");
		filter.addAction("action_start_upload");
		filter.addAction("action_stop_upload");
		filter.addAction("action_succeed_path");
		filter.addAction("action_upload_succeed");
		filter.addAction("action_upload_progress");
		registerReceiver(uploadReceiver, filter);
		receiverRegistered = true;
	}

	@Override
	public final void onStepTwoReady(UgcTaskStepTwo stepTwo) {
		this.stepTwo = stepTwo;
		this.stepTwo.setTask(task);
		this.stepTwo.setCallback(this);
		// Restores the option already stored on the task.
		this.stepTwo.selectOption(task.getOption());
	}

	@Override
	protected final void initData() {
	}

	@Override
	public final void onSyncCompleted() {
		AppLog.debug("UgcTaskDetailActivity", "放弃任务");
		EventTracker.trackEvent(getBaseContext() , "dotask_giveup");
		finish();
	}

	@Override
	public final void onUploadRequested() {
		// 效验
		if (stepOne == null || !stepOne.isFinished()) {
			ToastUtils.showToast(getBaseContext(), "大侠，先定个位呗？");
			stepFlow.setSelection(0);
			return;
		}

		if(stepTwo == null || !stepTwo.isFinished()){
			ToastUtils.showToast(getBaseContext(), "大侠，第二步是不是忘选了？");
			stepFlow.setSelection(1);
			return;
		}

		// 验证照片
		if (task.getPictures().isEmpty()) {
			return;
		}

		// A request during an upload works as a cancel: the service drops this task's upload and
		// the page leaves uploading mode.
		if(stepThree.isUploading()){
			EventTracker.trackEvent(getBaseContext() , "dotask_wait");
			
			uploadManager.getService().cancelTask(task.getId());
			stepThree.setUploading(false);
			return;
		}
		
		// 验证网络
		if (NetworkUtils.isWifiConnected(this)) {
			startSubmit();
		} else {
			uploadDialog = new CommonDialog(this, getString(R.string.ugc_task_step_3_dialog_upload_content, getTotalSizeText()),
					R.string.ugc_task_step_3_dialog_upload_ok, R.string.ugc_task_step_3_dialog_upload_cancel, getString(R.string.dialog_title));
			uploadDialog.setTwoButtonListener(new UploadDialogCallback(this));
			uploadDialog.show();
		}
	}

	@Override
	public final void onAddClicked() {
		EventTracker.trackEvent(getBaseContext() , "dotask_shootmenu_click");
		shootMenu.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Request codes match the launches: 1 is the camera, 2 is the album, 9 the reward screen
			// (UgcTaskRewardActivity.start).
			if (requestCode == 2) {
				AppLog.debug("UgcTaskDetailActivity", "onActivityResult from album");
				ArrayList<String> selectedPaths = data.getStringArrayListExtra("result_data");
				syncPictures(selectedPaths , false);
				// Step three is refreshed from the merged list, and its finished state follows
				// whether any picture is left.
				stepThree.setPictures(task.getPictures());
				stepThree.setFinished(!task.getPictures().isEmpty());
			} else if (requestCode == 1) {
				AppLog.debug("UgcTaskDetailActivity", "onActivityResult from camera");
				ArrayList<String> selectedPaths = data.getStringArrayListExtra("result_data");
				syncPictures(selectedPaths , true);
				stepThree.setPictures(task.getPictures());
				stepThree.setFinished(!task.getPictures().isEmpty());
			} else if(requestCode == 9){
				AppLog.debug("UgcTaskDetailActivity", "onActivityResult from reward");
				// The reward screen has saved and submitted the reward details itself; they are
				// reloaded so the page holds what was saved.
				new LoadRewardTask(this).execute(taskId);
			}
		} else {
			AppLog.debug("UgcTaskDetailActivity", "onActivityResult 没有返回信息");
		}
	}

	@Override
	public void onBackPressed() {
		// The first back press only closes the picture menu. A later one submits with false,
		// unless a submit is already running, and then closes the page.
		if (shootMenu.getVisibility() == View.VISIBLE) {
			shootMenu.setVisibility(View.GONE);
		} else {
			if(submitTask == null){
				submitTask = new SubmitTask(this);
				submitTask.execute(false);
			}
			
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_right_btn:
			EventTracker.trackEvent(getBaseContext() , "dotask_strategy");
			UgcTaskDirectionActivity.start(this, task.getType(), null, null);
			break;
		case R.id.fq_ugc_task_step_one_text:
			stepFlow.setSelection(0);
			stepIndicator.bounce(v);
			indicatorLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.fq_ugc_task_step_two_text:
			stepFlow.setSelection(1);
			stepIndicator.bounce(v);
			indicatorLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.fq_ugc_task_step_three_text:
			// The indicator row is hidden on step three and shown on steps one and two.
			indicatorLayout.setVisibility(View.GONE);
			stepIndicator.bounce(v);
			stepFlow.setSelection(2);
			break;
		case R.id.publish_take_pictrue:
			EventTracker.trackEvent(getBaseContext() , "dotask_shootmenu_camera");
			Intent intent = new Intent(getBaseContext(), UgcCamera.class);
			// The camera gets the existing camera pictures so it can show them as already taken.
			// Its result, under "result_data", is merged by syncPictures.
			intent.putStringArrayListExtra("request_data", getCachedPaths());
			startActivityForResult(intent, 1);
			// INVISIBLE rather than GONE; onBackPressed only checks for VISIBLE, so either one
			// closes the menu.
			shootMenu.setVisibility(View.INVISIBLE);
			break;
		case R.id.publish_select_pictrue:
			EventTracker.trackEvent(getBaseContext() , "dotask_shootmenu_albums");
			intent = new Intent(getBaseContext(), ImageAlbumActivity.class);
			intent.putStringArrayListExtra("request_data", getAlbumPaths());
			startActivityForResult(intent, 2);
			shootMenu.setVisibility(View.INVISIBLE);
			break;
		case R.id.publish_cancel:
			shootMenu.setVisibility(View.INVISIBLE);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The task loads on a background thread while the upload service is bound, so both can
		// finish in either order.
		loaderThread = new LoaderThread(this);
		loaderThread.start();
		
		uploadConnection = new UploadConnection(this);
		bindService(new Intent(this, UgcUploadPictureService.class), uploadConnection, BIND_AUTO_CREATE);
	}
	
	@Override
    protected void onDestroy() {
		super.onDestroy();
		if(receiverRegistered){
			unregisterReceiver(uploadReceiver);
			receiverRegistered = false;
		}
		// Unbinds only when a connection was created in onCreate.
		if(uploadConnection != null){
			unbindService(uploadConnection);
		}
    }
}
