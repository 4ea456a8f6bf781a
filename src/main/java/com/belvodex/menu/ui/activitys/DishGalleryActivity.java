/*
 * Shows the dish photo galleries in a list whose cursor is loaded by a background task. Meanwhile
 * OrderSyncService is started to sync photos, and a DownloadReceiver listens for its success and
 * failure broadcasts. The loading overlay's retry callback restarts the service. Leaving the
 * screen stops uploads, cancels the load and unregisters the receiver.
 */
package com.belvodex.menu.ui.activitys;

import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.menu.Application;
import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.service.OrderSyncService;
import com.belvodex.menu.ui.adapters.DishGalleryListAdapter;
import com.belvodex.menu.ui.views.ActionListener;
import com.belvodex.menu.ui.views.LoadingOverlay;
import com.dortefen.android.lib.util.commons.ToastUtils;

/**
 * 菜品拍照列表
 *
 */
public class DishGalleryActivity extends BaseActivity implements ActionListener {
	
	ListView galleryList;	
	ImageView emptyImage;
	TextView emptyText;
	
	DishGalleryListAdapter galleryAdapter;				// 相册的适配器
	private AsyncTask<Void, Void, Cursor> loadTask;		// 异步任务
	
	boolean loaded;			// 加载标志
	/**
	 * Read from the default_gallery_id extra; -1 when the extra is absent.
	 */
	long defaultGalleryId;	// 默认相册的ID
	
	DownloadReceiver syncReceiver;	// 下载图片的接受者
	
	/**
	 * 查询数据库
	 */
	final void loadGallery() {
		// Each call starts a new CursorLoadTask and only the latest is kept, so onDestroy cancels
		// only that one.
		loadTask = new CursorLoadTask(this);
		loadTask.execute();
	}

	@Override
	protected final void initViews() {
		setContentView(R.layout.dish_gallery);
		
		defaultGalleryId = getIntent().getLongExtra("default_gallery_id", -1);
		
		emptyText = (TextView) findViewById(R.id.dish_gallery_no_data_text);
		emptyImage = (ImageView) findViewById(R.id.dish_gallery_no_data_pic);
		galleryList = (ListView) findViewById(R.id.dish_gallery_list);
		loadingView = new LoadingOverlay(this, (RelativeLayout) findViewById(R.id.dish_gallery_body));		// 页面的提示语
		
	}

	@Override
	protected final void initData() {
		this.titleText.setText("美食相册");
	}

	@Override
	public final void onAction() {
		loadingView.showLoading("小番正在找回你的照片...");
		Intent intent = new Intent(this, OrderSyncService.class);
		startService(intent);
	}
	
	/**
	 * 取消接收
	 */
	protected final void unregisterSyncReceiver() {
		// The null check and reset let both onBackPressed and onDestroy call this without
		// unregistering twice.
		if (syncReceiver != null) {
			unregisterReceiver(syncReceiver);
			syncReceiver = null;
		}
	}
	
	/**
	 * 隐藏提示语
	 */
	protected final void hideLoading() {
		loadingView.hide();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (galleryAdapter != null) {
			galleryAdapter.stopUpload();
		}
		unregisterSyncReceiver();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The service and receiver are set up only when no exit has been requested, but the
		// gallery query runs in both cases.
		if (!Application.isExitRequested()) {
			Intent serviceIntent = new Intent(this, OrderSyncService.class);		// 服务用于同步
			startService(serviceIntent);
			
			loadingView.showLoading("小番正在找回你的照片...");
			loadingView.setRetryCallback(this);
			
			// 广播用于事件接收
			syncReceiver = new DownloadReceiver(this, (byte) 0);
			// 跳转过滤器
			IntentFilter filter = new IntentFilter();
			// 更新UI提示语参数
			filter.addAction("download_images_succeed");
			filter.addAction("sync_failed");
			registerReceiver(syncReceiver, filter);
		}
		loadGallery();
		// Any state other than "mounted", the value of Environment.MEDIA_MOUNTED, only shows a
		// toast; loading continues.
		if (!("mounted".equals(Environment.getExternalStorageState()))) {
			ToastUtils.showToast(this, "小番没有找到存储照片所需的内存卡");
		}
	}

	@Override
	protected void onDestroy() {
		if (this.loadTask != null) {
			loadTask.cancel(true);
		}
		if (galleryAdapter != null) {
			// Passing a null cursor detaches the adapter from the query result before the activity
			// goes away.
			galleryAdapter.setCursor((Cursor) null);
		}
		unregisterSyncReceiver();
		super.onDestroy();
	}
}
