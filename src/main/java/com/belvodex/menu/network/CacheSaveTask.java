/*
 * Writes a snapshot of HttpCache by Java serialization to http304cache.cache in the app's files
 * directory, overwriting the earlier file; saveAsync runs it in the background. Errors are printed
 * and that write is dropped.
 */
package com.belvodex.menu.network;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Map;

final class CacheSaveTask implements Runnable {

	final HttpCache cache;

	CacheSaveTask(HttpCache cache) {
		this.cache = cache;
	}

	@Override
	public final void run() {
		Map<String, CacheEntry> saveData = cache.snapshot();
		ObjectOutputStream objectOutputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			File cacheFile = new File(HttpCache.appContext.getFilesDir().getAbsolutePath() + "/http304cache.cache");
			if (!cacheFile.exists()) {
				cacheFile.createNewFile();
			}
			fileOutputStream = new FileOutputStream(cacheFile);
			objectOutputStream = new ObjectOutputStream(fileOutputStream);
			objectOutputStream.writeObject(saveData);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing the object stream also closes the file stream beneath it, so the file stream
			// is closed directly only when the object stream was never built.
			if (objectOutputStream != null) {
				try {
					objectOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
