package com.belvodex.menu.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;
import com.belvodex.menu.common.AppConfig;
import com.belvodex.menu.common.log.LogUploader;
import com.belvodex.menu.network.HttpCache;

/**
 * 基础退出页面
 * 
 */
public abstract class BaseQuitActivity extends BaseActivity {
	Toast exitToast;
	boolean exitPending = false;

	private Handler handler = new Handler();
	private Runnable exitRunnable = new QuitResetRunnable(this);

	/**
	 * The first press shows the toast, sets exitPending and schedules exitRunnable after 2000 ms.
	 * A press while exitPending is set broadcasts com.belvodex.exist and saves the HTTP cache in the
	 * background instead of calling super.
	 */
	@Override
	public void onBackPressed() {

		if (exitPending) {
			LocalBroadcastManager
					.getInstance(this)
					.sendBroadcast(new Intent("com.belvodex.exist"));

			HttpCache.getInstance(this).saveAsync();

		} else {

			// Removing any queued exitRunnable first keeps only one delayed callback pending.
			handler.removeCallbacks(exitRunnable);

			exitPending = true;
			exitToast.show();

			handler.postDelayed(exitRunnable, 2000);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		exitToast = Toast.makeText(BaseQuitActivity.this,
				R.string.double_client_quit_toast, Toast.LENGTH_LONG);
	}

	@Override
	protected void onDestroy() {
		exitToast.cancel();

		// Logs are uploaded only when the activity is destroyed while exitPending is still set.
		if (exitPending) {
			LogUploader.upload(this,
					false, AppConfig.appRootDir + "/log/upload");
		}

		super.onDestroy();
	}
}
