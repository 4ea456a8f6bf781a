package com.dortefen.android.lib.util.commons;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读写 SharedPreferences（文件由 SharedPreferencesProvider 提供）。
 * Missing keys read as "", 0 and false.
 */
public final class PreferenceUtil {

	private PreferenceUtil() {
	}

	private static SharedPreferences prefs(Context context) {
		return SharedPreferencesProvider.get(context);
	}

	public static String getString(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static int getInt(Context context, String key) {
		return prefs(context).getInt(key, 0);
	}

	public static boolean getBoolean(Context context, String key) {
		return prefs(context).getBoolean(key, false);
	}

	/**
	 * The stored value whatever its type, or null when the key is missing.
	 */
	public static Object getValue(Context context, String key) {
		return prefs(context).getAll().get(key);
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * Stores a String, Integer, Long, Float or Boolean under its own type; other values as their
	 * text, null removes the key.
	 */
	public static void put(Context context, String key, Object value) {
		SharedPreferences.Editor editor = prefs(context).edit();
		if (value == null) {
			editor.remove(key);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			editor.putString(key, value.toString());
		}
		editor.commit();
	}

	public static void remove(Context context, String key) {
		prefs(context).edit().remove(key).commit();
	}
}
