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
	private static final Map<String, DownloadCache> instances = new HashMap();

	private DownloadCache(final String std_name) {
		this(Environment.getExternalStorageDirectory().getPath(), std_name);
	}

	private DownloadCache(final String path, final String std_name) {
		File file = new File(path, std_name);
		if (!(file.exists())) {
			file.mkdirs();
		}
		this.dir = file;
	}

	public static DownloadCache getInstance(final String std_name) {
		DownloadCache localDownloadCache = (DownloadCache) instances
				.get(std_name);
		if (localDownloadCache == null) {
			localDownloadCache = new DownloadCache(std_name);
			instances.put(std_name, localDownloadCache);
		}

		return localDownloadCache;
	}

	private static boolean verifyFile(File paramFile) {
		String str = null;
		if (TextUtils.isEmpty(str))
			return true;
		MessageDigest localMessageDigest;
		try {
			localMessageDigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException localNoSuchAlgorithmException) {
			return true;
		}
		FileInputStream localFileInputStream = null;
		boolean alert = false;
		try {
			localFileInputStream = new FileInputStream(paramFile);
			byte[] arrayOfByte = new byte[8192];
			int i;
			while ((i = localFileInputStream.read(arrayOfByte)) > 0)
				localMessageDigest.update(arrayOfByte, 0, i);

			byte[] bytes = localMessageDigest.digest();
			BigInteger bigInteger = new BigInteger(1, bytes);
			String result = String.format("%32s", new Object[] { bigInteger
					.toString(16) }).replace(' ', '0');

			if ((result == null) || (result.equals(str))) {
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
			if (localFileInputStream != null) {
				try {
					localFileInputStream.close();
				} catch (IOException e) {
				}
			}
		}
		return false;
	}

	private File getFile(final String file) {
		return new File(this.dir.toString() + File.separator + file);
	}

	private static RandomAccessFile openRandomAccessFile(final File file) {
		RandomAccessFile randomAccessFile = null;
		if (file != null)
			try {
				randomAccessFile = new RandomAccessFile(file, "rw");
			} catch (FileNotFoundException e) {
			}

		return randomAccessFile;
	}

	private static String toFileName(Uri localUri) {
		String string = localUri.toString();
		int i = string.indexOf("?");
		if (i != -1)
			string = string.substring(0, i);

		i = string.lastIndexOf("/");
		if ((i > 0) && (i < string.length() - 1))
			string = string.substring(i + 1);

		return Uri.encode(string);
	}

	public final String getLocalPath(Uri uri) {
		StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder.append(this.dir.toString());
		localStringBuilder.append(File.separator);
		localStringBuilder.append(toFileName(uri));
		return localStringBuilder.toString();
	}

	public final void download(Uri uri, Handler handler) {
		RandomAccessFile localRandomAccessFile = null;
		boolean running = true;
		int i = 0;
		boolean bool = getFile(toFileName(uri)).exists();

		if (bool) {
			// 文件已经存在，无需下载
			i = 1;
		}

		InputStream localInputStream = null;
		for (int n = 0; (n <= 0) && running && (i == 0); n++) {
			if (Thread.currentThread().isInterrupted()) {
				running = false;
				break;
			}
			try {
				String str2 = toFileName(uri) + ".download";
				localRandomAccessFile = openRandomAccessFile(getFile(str2));
				long l1 = localRandomAccessFile == null ? 0L : localRandomAccessFile
						.length();
				DefaultHttpClient localDefaultHttpClient = HttpClientFactory.createClient();
				HttpGet localHttpGet = new HttpGet(uri.toString());
				localHttpGet.setHeader("Accept-Encoding", "gzip,deflate");
				// 断点续传：从已下载的长度继续请求
				localHttpGet.setHeader("Range", "bytes=" + l1 + "-");
				HttpExecutor.applyProxy(localHttpGet);
				HttpResponse localHttpResponse = (HttpResponse) HttpExecutor
						.executeWithRetry(localDefaultHttpClient, localHttpGet)[0];
				int k = localHttpResponse.getStatusLine().getStatusCode();
				if ((200 == k) || (201 == k) || (202 == k)
						|| (206 == k)) {
					localInputStream = EntityReader.openContent(localHttpResponse.getEntity());
					long l2 = (k == 206 ? l1 : 0L) + localHttpResponse.getEntity().getContentLength();
					if (k == 206) {
						localRandomAccessFile.seek(l1);
					} else {
						localRandomAccessFile.setLength(0L);
						localRandomAccessFile.seek(0L);
					}
					byte[] arrayOfByte = new byte[1024];
					long l3 = System.currentTimeMillis();
					int i1 = 0;
					while (true) {
						int count = localInputStream.read(arrayOfByte);
						if (count > 0) {
							localRandomAccessFile.write(arrayOfByte, 0, count);
							long l4 = localRandomAccessFile.length();
							long l5 = System.currentTimeMillis();
							// 至多每秒通知一次进度，下载完成时也通知
							if ((l5 - l3 >= 1000L) || (l4 == l2)) {
								int i2 = (int) (100L * l4 / l2);
								if (i1 < i2) {
									i1 = i2;
									if (handler != null) {
										Message localMessage = handler
												.obtainMessage(10,
														Integer.valueOf(i1));
										handler.removeMessages(10);
										handler.sendMessage(localMessage);
									}
								}
								l3 = l5;
								continue;
							}
							if (!(Thread.currentThread()
									.isInterrupted()))
								continue;
							running = false;
						}
						if (running) {
							if (l2 == localRandomAccessFile.length()) {
								File localFile = getFile(toFileName(uri));
								File localFile2 = getFile(str2);
								if (localFile2.renameTo(localFile)
										&& verifyFile(localFile)) {
									i = 1;
								}
							} else {
								// 长度不符，丢弃已下载的内容
								localRandomAccessFile.setLength(0L);
							}
						}
						break;
					}
				}
				localHttpGet.abort();
				if ((i == 1) && (handler != null))
					handler.sendMessage(handler.obtainMessage(11));
			} catch (MalformedURLException localMalformedURLException) {
				// 地址错误，按下载失败处理
			} catch (IOException localIOException) {
				// 读写失败，按下载失败处理
			} catch (Exception localException) {
				// 请求失败，按下载失败处理
			} finally {
				if (localRandomAccessFile != null) {
					try {
						localRandomAccessFile.close();
					} catch (IOException localIOException1) {
					}
				}

				if (localInputStream != null) {
					try {
						localInputStream.close();
					} catch (IOException localIOException2) {
					}
				}
			}
		}

		if (running && (i == 0) && (handler != null))
			handler.sendEmptyMessage(9);
	}

}
