package com.dortefen.android.lib.util.storage;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 外部存储上的缓存目录。
 */
public final class CacheDirs {

	private CacheDirs() {
	}

	/**
	 * Creates (if needed) the folder at path under the external storage root, with a
	 * ".nomedia" file so the gallery skips it.
	 *
	 * @throws IllegalStateException when external storage is not mounted or the folder cannot
	 *             be created
	 */
	public static File open(String path) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			throw new IllegalStateException("external storage not mounted");
		}
		File dir = new File(Environment.getExternalStorageDirectory(), path);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IllegalStateException("cannot create " + dir);
		}
		try {
			new File(dir, ".nomedia").createNewFile();
		} catch (IOException e) {
			// the folder still works without it
		}
		return dir;
	}
}
