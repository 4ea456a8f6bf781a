/*
 * Mutable static settings shared app-wide: directory paths under StoragePaths.basePath, a retry
 * limit, a cache duration and a default text.
 */
package com.belvodex.menu.common;

import com.dortefen.android.lib.util.commons.StoragePaths;

@SuppressWarnings("javadoc")
public final class AppConfig {

    public static String rootDir;
    public static String appRootDir;
    /** The QQ and Weibo open APIs (user info, sharing). */
    public static String qqApiDir;
    public static String weiboApiDir;

	public static String cameraDirName = "appcamera";

	/**
	 * Built once when the class initialises, so later changes to cameraDirName do not change
	 * cameraDir; the same holds for logDir and apkDir.
	 */
	public static String cameraDir = StoragePaths.basePath + '/'
			+ cameraDirName;

	public static String logDirName = "logfile";

	public static String logDir = StoragePaths.basePath + '/'
			+ logDirName;

	public static String apkDirName = "apkfile";

	public static String apkDir = StoragePaths.basePath + '/'
			+ apkDirName;

	public static int maxRetryCount = 50;
	/**
	 * 60 * 60 * 1000 milliseconds, which is one hour.
	 */
	public static long cacheDuration = 60 * 60 * 1000;

	public static String defaultText = "";
}
