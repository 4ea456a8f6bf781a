package com.dortefen.android.lib.util.commons;

/**
 * 公共库的配置，由 CommonApplication.loadConfig 从资源读入。
 */
public final class AppConfig {
	public static String version;
	/**
	 * cachePath is cacheRoot + "/" + cacheName, relative to the external storage root.
	 */
	public static String cacheRoot;
	public static String cacheName;
	public static String cachePath;
	public static String extraConfig;

	private AppConfig() {
	}
}
