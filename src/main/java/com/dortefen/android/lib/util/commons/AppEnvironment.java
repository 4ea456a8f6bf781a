package com.dortefen.android.lib.util.commons;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;

/**
 * 客户端信息：版本名、渠道号和应用的编号与密钥。Application 启动时调用两个 init。
 */
public final class AppEnvironment {
	public static String versionName = "";
	/**
	 * The first file name under the assets folder "wuba_channel", or "-2" when it has none.
	 */
	public static String channelId = "-2";
	/**
	 * From the manifest's application meta-data APP_CODE and APP_SECRET; "" when absent.
	 */
	public static String appCode = "";
	public static String appSecret = "";

	private AppEnvironment() {
	}

	public static void init(Resources res) {
		try {
			channelId = res.getAssets().list("wuba_channel")[0];
		} catch (Exception e) {
			channelId = "-2";
		}
	}

	public static void init(Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			String name = pm.getPackageInfo(context.getPackageName(), 0).versionName;
			versionName = name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			versionName = "";
		}
		try {
			ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			if (meta != null) {
				appCode = meta.containsKey("APP_CODE") ? String.valueOf(meta.get("APP_CODE")) : "";
				appSecret = meta.containsKey("APP_SECRET") ? String.valueOf(meta.get("APP_SECRET")) : "";
			}
		} catch (PackageManager.NameNotFoundException e) {
			// keeps the defaults
		}
	}
}
