package com.dortefen.android.lib.util.commons;

import android.os.Environment;

import java.io.File;

/**
 * 应用在外部存储上的目录。Set when the class loads; basePath is created then if it can be.
 */
public final class StoragePaths {
	/**
	 * The external storage root, e.g. "/sdcard".
	 */
	public static final String sdRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * The app's own folder under the external storage root.
	 */
	public static final String basePath = sdRoot + "/belvodex";
	/**
	 * The user action log waiting to be uploaded, one URL-encoded line per action.
	 */
	public static final String actionLogPath = basePath + "/useraction.log";

	static {
		new File(basePath).mkdirs();
	}

	private StoragePaths() {
	}
}
