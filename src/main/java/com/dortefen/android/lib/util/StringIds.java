package com.dortefen.android.lib.util;

/**
 * String resource ids: stringResource is a fixed literal, the others are read from R.
 */
public final class StringIds {
	
	public static final int stringResource = 2131099727;

	public static final int version = com.belvodex.menu.R.string.version;

	public static final int cacheRoot = com.belvodex.menu.R.string.cacheRoot;

	public static final int cacheName = com.belvodex.menu.R.string.cacheName;

	public static final int extraConfig = com.belvodex.menu.R.string.extraConfig;

}
