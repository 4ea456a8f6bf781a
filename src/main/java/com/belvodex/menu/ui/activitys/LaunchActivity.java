/*
 * Shows the launch screen and runs start-up. It registers the network response handler, starts log
 * upload, and either seeds defaults on first install or migrates settings after an upgrade. It
 * then preloads support data and, when online, starts city location and a background preload under
 * a fresh two-count latch. Push is started or stopped from the saved setting, and a GuideCheckTask
 * is posted 100 ms later. enterNextScreen picks the next activity and finishes this one.
 */
package com.belvodex.menu.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.business.GuideView;
import com.belvodex.menu.business.SupportDataManager;
import com.belvodex.menu.common.AppConfig;
import com.belvodex.menu.common.CityHelper;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.ShortcutHelper;
import com.belvodex.menu.common.VersionUtils;
import com.belvodex.menu.common.log.LogUploader;
import com.belvodex.menu.network.CacheRequestListener;
import com.belvodex.menu.ui.views.FlashOverlay;
import com.igexin.slavesdk.MessageManager;
import com.dortefen.android.lib.util.commons.AppEnvironment;
import com.dortefen.android.lib.util.commons.BackgroundExecutor;
import com.dortefen.android.lib.util.commons.PreferenceUtil;
import com.dortefen.android.lib.util.device.DeviceInfo;
import com.dortefen.android.lib.util.http.HttpExecutor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.CountDownLatch;

public class LaunchActivity extends BaseQuitActivity {
	GuideView splashView;
	FlashOverlay launchView;
	/**
	 * Set true in onCreate and never reset in this class.
	 */
	public static boolean launched = false;

	@Override
	protected final void initViews() {
	};

	@Override
	protected final void initData() {
	};

	/**
	 * Any exception from the push library is swallowed, so launch carries on without push.
	 */
	private void initPush() {
		try {
			MessageManager.getInstance().initialize(getApplicationContext());
			MessageManager.getInstance().setSilentTime(this, 19, 12);
			// the message polling alarm starts with the app, as it does at boot (PollPullMessageReceiver)
			sendBroadcast(new Intent("com.belvodex.intent.action.REGISITRY_ALARM_MANAGER"));
		} catch (Exception e) {
		}
	}

	// 拷贝城市数据。
	private void loadCityData() {
		// Reads assets/data/city.txt as UTF-8, joins its lines with no separator and saves the
		// result under "support_citys". On an IOException, whatever was read before the failure is
		// saved.
		String str = "";
		AssetManager am = getAssets();
		String cityData = "";
		InputStream inputStream = null;
		BufferedReader reader = null;

		try {
			inputStream = am.open("data/city.txt");

			InputStreamReader isr = new InputStreamReader(inputStream, "UTF-8");
			// 用于读取文本输入流的缓冲区
			reader = new BufferedReader(isr);

			while ((str = reader.readLine()) != null) {
				cityData += str;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// Closing the reader also closes the stream it wraps, so the stream is closed
				// directly only when no reader was made.
				if (reader != null) {
					reader.close();
				} else if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
			}
		}

		PreferenceUtil.putString(this,
				"support_citys", cityData);
	}

	/**
	 * A launch intent in "notifiy_start_intent" is used only when it names a component in this
	 * package, and its URI grant flags are cleared. Otherwise home opens if the current city is
	 * enabled, else the city list. This activity then finishes with a fade.
	 */
	public final void enterNextScreen() {
		Intent intent = getIntent().getParcelableExtra("notifiy_start_intent");
		if (intent != null && (intent.getComponent() == null
				|| !getPackageName().equals(intent.getComponent().getPackageName()))) {
			intent = null;
		}
		if (intent != null) {
			intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
		}
		if(intent == null){
			intent = new Intent();
			if (Application.getAppServices().getLocationInfo().isCityEnabled()) {
				HomeActivity.start(this);
			} else {
				intent.setClass(getBaseContext(), SupportCityActivity.class);
				this.startActivity(intent);
			}
		}else{
			this.startActivity(intent);
		}

		finish();
		overridePendingTransition(R.anim.public_alpha_in, R.anim.public_alpha_out);
		return;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		launched = true;

		Application.getNetworkClient().setResponseHandler(
				new CacheRequestListener(this));

		// 显示启动界面
		setContentView(R.layout.launch);
		LogUploader.start(this, true, AppConfig.appRootDir + "/log/upload");
		EventTracker.trackEvent(this, "connect", DeviceInfo.getDeviceId((Context) this), HttpExecutor.getApnName());
		RelativeLayout parent = (RelativeLayout)findViewById(R.id.launch);
		splashView = new GuideView(this, parent,
				new LaunchGuideCallback(this));

		launchView = new FlashOverlay(this, parent);

		// 检查版本，做一些必要的初始化操作
		if (!PreferenceUtil.getBoolean(this, "has_used_app")) {
			// 全新安装设置
			PreferenceUtil.put(getBaseContext(), "has_used_app", true);
			// On first install the running version is recorded, so later launches can detect an
			// upgrade.
			PreferenceUtil.putString(this, "version_prerunning", AppEnvironment.versionName);

			// 设置摇一摇默认进度值
			String defaultSensorProgress = getResources().getString(R.string.SENSOR_SHAKE_PROGRESS);
					
			// The sensor default comes from a string resource and must parse as an integer, or
			// valueOf throws.
			PreferenceUtil
					.put(this, "setting_sensor_progress", Integer.valueOf(defaultSensorProgress).intValue());
			
			//初始化设置页面的选择button
			//设置默认开启菜谱铃声
			PreferenceUtil.put(this, "setting_has_sound", true);
			//设置默认开启推送
			PreferenceUtil.put(this, "setting_has_push", true);
			PreferenceUtil.put(this, "setting_has_game", true);

			AppConfig.maxRetryCount = Integer.valueOf(defaultSensorProgress);
			
			ShortcutHelper.create(this);

			initPush();
		} else {
			// 升级安装
			String oldVersion = PreferenceUtil.getString(this,
					"version_prerunning");
			// Runs only when the saved version is older than the current one. City data is
			// reloaded, and if the old version parses below 2000, the push and game settings are
			// turned back on.
			if (VersionUtils.isNewVersion(oldVersion, AppEnvironment.versionName)) {
				PreferenceUtil.putString(this, "version_prerunning",
						AppEnvironment.versionName);
				loadCityData();
				if (VersionUtils.parseVersion(oldVersion) < 2000) {//原来版本小于 2000
					//重置设置页面的选择button
					PreferenceUtil.put(this, "setting_has_push", true);
					PreferenceUtil.put(this, "setting_has_game", true);
				}
			}
		}

		// 数据预处理
		SupportDataManager.getInstance().getSupportCitys(this);

		SupportDataManager.getInstance().getTemplates(this);
		SupportDataManager.getInstance().getChangeButtons(this);
		SupportDataManager.getInstance().getTips(this);
		Application.setBusinessAreaAndNotify(null, this);

		if (HttpExecutor.isConnected()) {
			// A fresh two-count latch is installed and the location status reset to -1 before the
			// location lookup and preload start.
			Application.setInitLatch(new CountDownLatch(2));
			PreferenceUtil.put(getBaseContext(), "login_location_status", -1);
			CityHelper.observeCityLocation(this, true, new LaunchLocationCallback(this));
			BackgroundExecutor.getInstance().execute(new DataPreloadTask(this));
		}else{
			EventTracker.trackEvent(this, "autolocation_in", "1");
			Application.getAppServices().getLocationInfo().setTimestamp(0L);
		}

		parent.postDelayed(new GuideCheckTask(this), 100);

		// On first install this setting was just set true, so initPush runs a second time here.
		if (PreferenceUtil.getBoolean(this,
				"setting_has_push")) {
			initPush();
		} else {
			MessageManager.getInstance().stopService(this);
		}
	}
}
