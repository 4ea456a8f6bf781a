/*
 * Stores downloaded images as files in one cache directory, chosen by init between external
 * storage and the app's internal files directory. init must run before getInstance, which throws
 * otherwise. prefetch fetches a URL over HTTP and streams the body into a temporary ".download"
 * file, which is then renamed to the URL-encoded name. isCached and getCachePath find that file by
 * the same encoded name. trimCache deletes files once the directory holds too many.
 */
package com.dortefen.appcommons.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.dortefen.android.lib.util.commons.CommonConstants;
import com.dortefen.android.lib.util.commons.LogTags;
import com.dortefen.android.lib.util.file.FileUtils;
import com.dortefen.android.lib.util.http.HttpClientFactory;
import com.dortefen.android.lib.util.http.HttpExecutor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 将图片缓存在磁盘上
 * 
 */
public class DiskImageCache {
	private static final String TAG 							= LogTags.makeLogTag(DiskImageCache.class);

	private DefaultHttpClient 		httpClient;

	/**
	 * Set once in the constructor; trimCache reads it to decide how many files to delete.
	 */
	public CacheLocation location; // 定义数据存放的位置
	private File            			cacheDir;

	private static DiskImageCache instance = null;

	// 防止类外部访问
	private DiskImageCache(Context context, CacheLocation location) {
		this.location = location;
		File baseDir = location == CacheLocation.InternalDisk ? context
				.getFilesDir() : Environment.getExternalStorageDirectory();
		httpClient = HttpClientFactory.createClientWithTimeout(10);
		File dir = new File(baseDir, CommonConstants.IMAGE_CACHE_DIR);
		if (dir.exists() == false) {
			dir.mkdirs();
		}
		this.cacheDir = dir;
	}

	/**
	 * Returns the object built by the last init call; throws RuntimeException if init has not run
	 * yet.
	 */
	public static DiskImageCache getInstance() {
		if (instance == null) {
			throw new RuntimeException("the ImageLoaderUtils is null");
		} else {
			return instance;
		}
	}

	public static void init(Context context) {

		// Starts as "removed" so that if getExternalStorageState throws, the mounted check below
		// fails and the internal-space check decides.
		String state = "removed";

		try {
			state = Environment.getExternalStorageState();

		} catch (Exception e) {
		}
		// Mounted external storage wins; otherwise internal storage is used if FileUtils reports
		// more than 500 available, else external is used anyway. Each call replaces the previous
		// instance.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			instance = new DiskImageCache(context, CacheLocation.ExternalDisk);
		} else if (FileUtils.getAvailableSize(context.getFilesDir()) > 500L) {
			instance = new DiskImageCache(context, CacheLocation.InternalDisk);
		} else {
			// 内部存储空间不足时仍使用外部存储
			instance = new DiskImageCache(context, CacheLocation.ExternalDisk);
		}
	}

	/**
	 * The caller passes an already encoded name. Writing under name + ".download" and renaming at
	 * the end means isCached never sees a half-written file under the final name.
	 */
	private void storeStream(String url, InputStream input) {

		InputStream reader = new BufferedInputStream(input);
		File file = getCacheFile(url + ".download");

		OutputStream out = null;

		try {
			out = new BufferedOutputStream(new FileOutputStream(file));

			final int BUFFER_SIZE = 2048;
			byte[] data = new byte[BUFFER_SIZE];
			// Reads 2048-byte chunks until read returns -1 at end of stream, checking for
			// interruption before each write.
			for (int read; (read = reader.read(data)) > 0;) {
				// 防止图片过大，无法及时停止
				if (Thread.currentThread().isInterrupted()) {
					out.close();
					throw new IOException("the download is canceled!");
				}
				out.write(data, 0, read);
			}

			// 缓存到本地
			out.close();

			// 重命名下载
			file.renameTo(getCacheFile(url));
			return;
		} catch (IOException e) {
			// On IOException, including cancellation, the partial .download file is deleted.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e1) {
				}
			}
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			// Other exceptions only close the stream; the .download file stays.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e1) {
				}
			}
		}
	}

	/**
	 * 下载URL的内容并添加到磁盘缓存，始终返回null
	 */
	private Bitmap download(Uri url) {

		InputStream content = null;

		try {
			HttpGet get = new HttpGet(url.toString());

			HttpExecutor.applyProxy(get);

			final HttpResponse response = httpClient.execute(get);
			
			Header isDefault;
			// A response header "isdefault" with value "1" stores nothing, so isCached stays false
			// for this URL.
			if ((response.containsHeader("isdefault"))) {
				isDefault = response.getFirstHeader("isdefault");
				
				if (isDefault.getValue() != null){
					if ("1".equals(isDefault.getValue())) {
						return null;
					}
				}
			} 
			if ((response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)) {
				content = response.getEntity().getContent();
				storeStream(Uri.encode(url.toString()), content);
			} else {
				return null;
			}
		} catch (IllegalArgumentException e) {
			return null;
		} catch (IOException e) {
			return null;
		} catch (Exception e) {
			return null;
		} finally {
			// Closes the response body whether or not storeStream finished.
			if (content != null) {
				try {
					content.close();
				} catch (IOException e) {
				}
			}
		}

		return null;
	}

	/**
	 * Joins the cache directory and the name as given; the name is not encoded here.
	 */
	public final File getCacheFile(String hash) {
		return new File(this.cacheDir.toString() + File.separator + hash);
	}

	/**
	 * Runs the download synchronously, blocking the calling thread until it ends.
	 */
	public final void prefetch(Uri uri) {
		download(uri);
		return;
	}

	/**
	 * Acts only when more than 100 entries exist. It then deletes the first numFiles names in the
	 * order File.list returns them, which is unspecified. With 120 files, internal storage keeps
	 * 20 and external storage keeps 70.
	 */
	public final void trimCache() {

		int numFiles = 50;

		if (location == CacheLocation.InternalDisk)
			numFiles = 100;
		String[] files = cacheDir.list();

		// File.list returns null if the directory is missing or cannot be read.
		if (files != null) {
			// 缓存文件超过100个时，删除列表中前numFiles个文件
			if (files.length > 100) {
				int length = files.length;

				for (int i = 0; i < numFiles && i < length; i++) {
					File file = new File(cacheDir, files[i]);
					file.delete();
				}
			}
		}
	}

	/**
	 * Checks only the final renamed file, so a download still in progress counts as not cached.
	 */
	public final boolean isCached(Uri uri) {
		return getCacheFile(Uri.encode(uri.toString())).exists();
	}

	/**
	 * Builds the same path as getCacheFile(Uri.encode(...)) but does not check that the file
	 * exists.
	 */
	public final String getCachePath(Uri uri) {
		return cacheDir.toString() + File.separator
				+ Uri.encode(uri.toString());
	}

	/**
	 * Recreates the directory if it was removed after construction.
	 */
	public final void ensureDir() {
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}
}
