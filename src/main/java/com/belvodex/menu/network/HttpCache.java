/*
 * Process-wide LRU cache of CacheEntry objects, sized by body bytes, that can also save itself to
 * a file. The first getInstance call keeps its context, creates the cache and reloads any map
 * saved by CacheSaveTask, and later calls ignore their context. saveAsync hands a snapshot write
 * to a background executor.
 */
package com.belvodex.menu.network;

import android.content.Context;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Log;

import com.dortefen.android.lib.util.commons.BackgroundExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Map;

/**
 * 管理网络缓存，主要是用于http304缓存处理
 */
public class HttpCache extends LruCache {

	static Context appContext;

	private static HttpCache instance;

	private HttpCache() {
		// Capacity is 1,000,000 in sizeOf units, which are body bytes. Past that, the least
		// recently used entries are evicted.
		super(1000 * 1000);
	}

	public static synchronized HttpCache getInstance(Context context) {
		if (instance == null) {
			appContext = context;
			instance = new HttpCache();
			ObjectInputStream objectInputStream = null;
			FileInputStream fileInputStream = null;
			try {
				File cacheFile = new File(appContext.getFilesDir().getAbsolutePath() + "/http304cache.cache");
				if (cacheFile.exists()) {
					fileInputStream = new FileInputStream(cacheFile);
					objectInputStream = new ObjectInputStream(fileInputStream);
					@SuppressWarnings("unchecked")
					Map<String, CacheEntry> saveData = (Map<String, CacheEntry>) objectInputStream.readObject();
					if (!saveData.isEmpty()) {
						for (Map.Entry<String, CacheEntry> i : saveData.entrySet()) {
							instance.put(i.getKey(), i.getValue());
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (objectInputStream != null) {
					try {
						objectInputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else if (fileInputStream != null) {
					try {
						fileInputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return instance;
	}

	public void saveAsync() {
		BackgroundExecutor.getInstance().execute(new CacheSaveTask(this));
	}

	@Override
	protected int sizeOf(Object key, Object value) {
		// An entry with a null or empty body counts as 0 and takes no capacity. Example: a body of
		// 2,000 bytes in the default charset uses 2,000 of the limit.
		CacheEntry v = (CacheEntry) value;
		int i = 0;
		if (v != null && !TextUtils.isEmpty(v.getBody())) {
			i = v.getBody().getBytes().length;
		}
		Log.d("HttpCache", "itemsize = " + i + "|allsize = " + size());
		return i;
	}

}
