package com.belvodex.menu.common.storage;

import com.dortefen.android.lib.util.commons.StoragePaths;

/**
 * apk文件的储存目录
 * */
public final class ApkPathConfig {
	public static String apkFilePath = StoragePaths.basePath + "/apkfile";
	/** The same folder relative to the external storage root, as DownloadCache.getInstance takes it. */
	public static final String APK = apkFilePath.substring(StoragePaths.sdRoot.length() + 1);
}
