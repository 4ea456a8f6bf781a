package com.dortefen.android.lib.util.commons;

public final class CommonConstants {
	/**
	 * The image cache folder, relative to the external storage root or the app's files dir.
	 */
	public static final String IMAGE_CACHE_DIR = "belvodex/imagecache";

	private CommonConstants() {
	}
}
