package com.belvodex.menu.common.storage;

import com.dortefen.android.lib.util.commons.StoragePaths;

/**
 * apk文件的储存目录
 * */
public final class ApkPathConfig {
	public static String apkFilePath = StoragePaths.basePath + "/apkfile";
}
