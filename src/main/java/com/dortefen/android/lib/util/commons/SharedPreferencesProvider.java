package com.dortefen.android.lib.util.commons;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 提供 PreferenceUtil 使用的 SharedPreferences 文件。
 */
public final class SharedPreferencesProvider {
	private static String packageName;
	private static String prefsName;

	private SharedPreferencesProvider() {
	}

	/**
	 * Names the application package whose preferences are used and the preferences file.
	 */
	public static void init(String packageName, String prefsName) {
		SharedPreferencesProvider.packageName = packageName;
		SharedPreferencesProvider.prefsName = prefsName;
	}

	/**
	 * The named file of the package given to init, read through that package's context when the
	 * caller's package differs; before init, the context's default preferences.
	 */
	public static SharedPreferences get(Context context) {
		if (prefsName == null) {
			return PreferenceManager.getDefaultSharedPreferences(context);
		}
		Context owner = context;
		if (packageName != null && !packageName.equals(context.getPackageName())) {
			try {
				owner = context.createPackageContext(packageName, 0);
			} catch (Exception e) {
				owner = context;
			}
		}
		return owner.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}
}
