/*
 * Downloads files over HTTP into one folder under the external storage root, with one cached
 * instance per folder name. download names the local file after the URL's last path segment and
 * writes into a ".download" temporary file, which it resumes with a Range request. Once the byte
 * count matches the expected length, it renames the file to its final name. Progress, completion
 * and failure go to an optional Handler as messages 10, 11 and 9. download blocks on network I/O,
 * and interrupting the thread stops it without a failure message.
 */
package com.belvodex.menu.common.storage;

import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dortefen.android.lib.util.http.EntityReader;
import com.dortefen.android.lib.util.http.HttpClientFactory;
import com.dortefen.android.lib.util.http.HttpExecutor;
import com.dortefen.android.lib.util.commons.LogTags;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadCache {
	private static final String tag = LogTags.makeLogTag(DownloadCache.class);
	private File dir;
	/**
	 * Keyed by the folder name relative to the external storage root, as passed to getInstance.
	 */
	private static final Map<String, DownloadCache> instances = new HashMap();

	private DownloadCache(final String std_name) {
		this(Environment.getExternalStorageDirectory().getPath(), std_name);
	}

	/**
	 * The folder is created here if it is missing, before any download writes into it.
	 */
	private DownloadCache(final String path, final String std_name) {
		File file = new File(path, std_name);
		if (!(file.exists())) {
			file.mkdirs();
		}
		this.dir = file;
	}

	public static DownloadCache getInstance(final String std_name) {
		DownloadCache cache = instances
				.get(std_name);
		if (cache == null) {
			cache = new DownloadCache(std_name);
			instances.put(std_name, cache);
		}

		return cache;
	}

	private static boolean verifyFile(File file) {
		String expectedMd5 = null;
		if (TextUtils.isEmpty(expectedMd5))
			return true;
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			return true;
		}
		FileInputStream in = null;
		boolean alert = false;
		try {
			in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) > 0)
				digest.update(buffer, 0, count);

			byte[] bytes = digest.digest();
			BigInteger bigInteger = new BigInteger(1, bytes);
			String result = String.format("%32s", new Object[] { bigInteger
					.toString(16) }).replace(' ', '0');

			if ((result == null) || (result.equals(expectedMd5))) {
				alert = true;
			} else {
				alert = false;
			}
			return alert;

		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			// 读取文件失败，视为校验不通过
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return false;
	}

	private File getFile(final String file) {
		return new File(this.dir.toString() + File.separator + file);
	}

	/**
	 * Returns null when the file cannot be opened for read-write; a file that does not exist yet
	 * is created by the "rw" mode.
	 */
	private static RandomAccessFile openRandomAccessFile(final File file) {
		RandomAccessFile randomAccessFile = null;
		if (file != null)
			try {
				randomAccessFile = new RandomAccessFile(file, "rw");
			} catch (FileNotFoundException e) {
			}

		return randomAccessFile;
	}

	private static String toFileName(Uri uri) {
		String string = uri.toString();
		int index = string.indexOf("?");
		if (index != -1)
			string = string.substring(0, index);

		index = string.lastIndexOf("/");
		if ((index > 0) && (index < string.length() - 1))
			string = string.substring(index + 1);

		return Uri.encode(string);
	}

	public final String getLocalPath(Uri uri) {
		StringBuilder builder = new StringBuilder();
		builder.append(this.dir.toString());
		builder.append(File.separator);
		builder.append(toFileName(uri));
		return builder.toString();
	}

	public final void download(Uri uri, Handler handler) {
		RandomAccessFile randomAccessFile = null;
		boolean running = true;
		int downloaded = 0;
		// A target that already exists counts as done, so no request is made and no handler
		// message is sent at all.
		boolean exists = getFile(toFileName(uri)).exists();

		if (exists) {
			// 文件已经存在，无需下载
			downloaded = 1;
		}

		InputStream in = null;
		// The condition n <= 0 allows at most one attempt, made only while nothing is downloaded
		// and the thread is running.
		for (int n = 0; (n <= 0) && running && (downloaded == 0); n++) {
			if (Thread.currentThread().isInterrupted()) {
				running = false;
				break;
			}
			try {
				String tempName = toFileName(uri) + ".download";
				randomAccessFile = openRandomAccessFile(getFile(tempName));
				// A new temp file has length 0, so the Range asks for the whole file; 40960 bytes
				// already present give "bytes=40960-".
				long offset = randomAccessFile == null ? 0L : randomAccessFile
						.length();
				DefaultHttpClient client = HttpClientFactory.createClient();
				HttpGet request = new HttpGet(uri.toString());
				request.setHeader("Accept-Encoding", "gzip,deflate");
				// 断点续传：从已下载的长度继续请求
				request.setHeader("Range", "bytes=" + offset + "-");
				HttpExecutor.applyProxy(request);
				HttpResponse response = (HttpResponse) HttpExecutor
						.executeWithRetry(client, request)[0];
				int status = response.getStatusLine().getStatusCode();
				if ((200 == status) || (201 == status) || (202 == status)
						|| (206 == status)) {
					in = EntityReader.openContent(response.getEntity());
					// Only a 206 resumes: offset 40960 plus a Content-Length of 59040 gives a
					// total of 100000. Any other accepted status restarts at byte 0 and truncates
					// what was kept.
					long totalLength = (status == 206 ? offset : 0L) + response.getEntity().getContentLength();
					if (status == 206) {
						randomAccessFile.seek(offset);
					} else {
						randomAccessFile.setLength(0L);
						randomAccessFile.seek(0L);
					}
					byte[] buffer = new byte[1024];
					long lastNotifyTime = System.currentTimeMillis();
					int lastPercent = 0;
					while (true) {
						int count = in.read(buffer);
						if (count > 0) {
							randomAccessFile.write(buffer, 0, count);
							long written = randomAccessFile.length();
							long now = System.currentTimeMillis();
							// 至多每秒通知一次进度，下载完成时也通知
							if ((now - lastNotifyTime >= 1000L) || (written == totalLength)) {
								// The file length after each write includes bytes from earlier
								// attempts, so 50000 of 100000 gives 50. Only an increase is sent,
								// and older pending progress messages are removed first so the
								// handler sees the latest value.
								int percent = (int) (100L * written / totalLength);
								if (lastPercent < percent) {
									lastPercent = percent;
									if (handler != null) {
										Message message = handler
												.obtainMessage(10,
														Integer.valueOf(lastPercent));
										handler.removeMessages(10);
										handler.sendMessage(message);
									}
								}
								lastNotifyTime = now;
								continue;
							}
							if (!(Thread.currentThread()
									.isInterrupted()))
								continue;
							// An interrupt stops reading and skips both the rename and the failure
							// message; the partial temp file stays for a later resume.
							running = false;
						}
						if (running) {
							// Reached at end of stream. Success needs the length to match and both
							// the rename and the check to pass. A mismatch truncates the temp file
							// so the next attempt starts over.
							if (totalLength == randomAccessFile.length()) {
								File targetFile = getFile(toFileName(uri));
								File tempFile = getFile(tempName);
								if (tempFile.renameTo(targetFile)
										&& verifyFile(targetFile)) {
									downloaded = 1;
								}
							} else {
								// 长度不符，丢弃已下载的内容
								randomAccessFile.setLength(0L);
							}
						}
						break;
					}
				}
				// Aborting releases the connection whatever the outcome of the attempt.
				request.abort();
				if ((downloaded == 1) && (handler != null))
					handler.sendMessage(handler.obtainMessage(11));
			} catch (MalformedURLException e) {
				// 地址错误，按下载失败处理
			} catch (IOException e) {
				// 读写失败，按下载失败处理
			} catch (Exception e) {
				// 请求失败，按下载失败处理
			} finally {
				if (randomAccessFile != null) {
					try {
						randomAccessFile.close();
					} catch (IOException e) {
					}
				}

				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
		}

		// Exceptions above are swallowed, so any attempt that did not finish ends here as message
		// 9, unless the thread was interrupted.
		if (running && (downloaded == 0) && (handler != null))
			handler.sendEmptyMessage(9);
	}

}
