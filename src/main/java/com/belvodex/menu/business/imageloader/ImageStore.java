/*
 * Downloads images over HTTP into a DCIM/Camera folder, registers each saved file with the Android
 * media store, and hands the resulting content URI to the menu service against a record id. init
 * must run before getInstance, which throws otherwise, and init always picks the external-storage
 * root. A download is written to a ".download" temporary file and renamed only once complete, so
 * isCached, which looks for the final name, sees only finished files. Local file names come from
 * the last path segment of the source URL.
 */
package com.belvodex.menu.business.imageloader;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.belvodex.menu.common.ServiceLocator;
import com.dortefen.android.lib.util.commons.LogTags;
import com.dortefen.android.lib.util.http.HttpClientFactory;
import com.dortefen.android.lib.util.http.HttpExecutor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageStore
{
	private static final String TAG = LogTags.makeLogTag(ImageStore.class);

	private DefaultHttpClient httpClient;
	private File directory;
	public StorageLocation location;

	private static Context appContext;
	private static ImageStore instance;

	private ImageStore(Context context, StorageLocation location)
	{
		this.location = location;
		File dir;
		if (location == StorageLocation.InternalDisk)
		{
			dir = context.getFilesDir();
		}
		else
		{
			dir = Environment.getExternalStorageDirectory();
		}

		httpClient = HttpClientFactory.createClientWithTimeout(10);

		// Files live under the chosen root in DCIM/Camera, which is created if absent.
		File cameraFolder = new File(dir, "DCIM/Camera");
		if (!cameraFolder.exists())
		{
			cameraFolder.mkdirs();
		}
		directory = cameraFolder;
	}

	public static ImageStore getInstance()
	{
		if (instance == null)
			throw new RuntimeException("the ImageLoaderUtils is null");
		return instance;
	}

	private File fileFor(String name)
	{
		return new File(directory.toString() + File.separator + name);
	}

	/**
	 * Looks up a media-store row whose _data column equals the file's path and reuses its content
	 * URI; if none exists, it inserts a new JPEG row with title, display name, description, size
	 * and path. The URI string is then stored for recordId through the menu service, and a null
	 * insert result skips that update.
	 */
	private void insertIntoMediaStore(long recordId, File file)
	{
		Uri mediaUri = mediaUri();
		Uri queryUri = null;
		Cursor cursor = appContext.getContentResolver().query(mediaUri,
				new String[] { "_id" }, "_data = ?", new String[] { Uri.fromFile(file).getPath() }, null);
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				queryUri = ContentUris.withAppendedId(mediaUri, cursor.getLong(cursor.getColumnIndex("_id")));
				cursor.close();
			}
			else
			{
				cursor.close();
			}
		}

		Uri uri = queryUri;
		if (queryUri == null)
		{
			Uri fileUri = Uri.fromFile(file);
			ContentValues values = new ContentValues();
			values.put("title", fileUri.getLastPathSegment());
			values.put("_display_name", file.getName());
			values.put("description", "menuhelper");
			values.put("mime_type", "image/jpeg");
			values.put("_data", fileUri.getPath());
			values.put("_size", Long.valueOf(file.length()));

			uri = appContext.getContentResolver().insert(mediaUri(), values);
		}
		if (uri != null)
			ServiceLocator.getMenuService(appContext).updateOrderValue(recordId, uri.toString());
	}

	public static void init(Context context)
	{
		appContext = context;
		instance = new ImageStore(context, StorageLocation.ExternalDisk);
	}

	/**
	 * Copies the stream in 2048-byte chunks into name.download, checking for thread interruption
	 * after each read so that stopping the image loader aborts the copy. An abort or any
	 * IOException closes the stream and deletes the partial file. Only a successful rename to the
	 * final name leads to media registration; a failed rename deletes the temporary file.
	 */
	private void writeDownload(String newFileName, InputStream in, long recordId)
	{
		// Nothing is written unless external storage reports the mounted state, whichever
		// StorageLocation was chosen.
		if (("mounted".equals(Environment.getExternalStorageState())))
		{
			InputStream bufferedStream = new BufferedInputStream(in);
			File tempFile = fileFor(newFileName.toString() + ".download");
			OutputStream fos = null;
			try
			{
				fos = new BufferedOutputStream(new FileOutputStream(tempFile));
				byte[] buffer = new byte[2048];
				while (true)
				{
					int count = bufferedStream.read(buffer);
					// read returns -1 at end of stream, which ends the loop.
					if (count <= 0)
						break;
					if (Thread.currentThread().isInterrupted())
					{
						fos.close();
						throw new IOException("the download is canceled!");
					}
					fos.write(buffer, 0, count);
				}
				fos.close();
				File newFile = fileFor(newFileName.toString());
				if (tempFile.renameTo(newFile))
				{
					insertIntoMediaStore(recordId, newFile);
				}
				else
				{
					tempFile.delete();
				}
			}
			catch (IOException e)
			{
				if (fos != null)
				{
					try
					{
						fos.close();
					}
					catch (IOException closeException)
					{
					}
				}
				if (tempFile.exists())
				{
					tempFile.delete();
				}
			}
			catch (Exception e)
			{
				if (fos != null)
				{
					try
					{
						fos.close();
					}
					catch (IOException closeException)
					{
					}
				}
			}
		}
	}

	/**
	 * Issues a GET with the proxy settings applied by HttpExecutor and saves the body only for
	 * status 200; other statuses and any exception end quietly with nothing stored.
	 */
	private Bitmap download(Uri uri, long recordId)
	{
		Bitmap returnBitmap = null;
		try
		{
			HttpGet httpGet = new HttpGet(uri.toString());
			HttpExecutor.applyProxy(httpGet);
			HttpResponse response = httpClient.execute(httpGet);
			int status = response.getStatusLine().getStatusCode();
			if (status == 200)
			{
				InputStream in = response.getEntity().getContent();
				try
				{
					// write the stream to local;
					writeDownload(fileName(uri).toString(), in, recordId);
				}
				finally
				{
					in.close();
				}
			}
		}
		catch (IllegalArgumentException e)
		{
		}
		catch (IOException e)
		{
		}
		catch (Exception e)
		{}
		return returnBitmap;
	}

	private Uri mediaUri()
	{
		return location == StorageLocation.ExternalDisk ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
				: MediaStore.Images.Media.INTERNAL_CONTENT_URI;
	}

	/**
	 * Takes everything after the last slash, e.g. "img/menu/dish.jpg" gives "dish.jpg"; a string
	 * with no slash is returned whole because lastIndexOf yields -1.
	 */
	private static String fileName(Uri uri)
	{
		String url = uri.toString();
		return url.substring(url.lastIndexOf("/") + 1);
	}

	/**
	 * Registers an already cached file again for recordId without downloading it.
	 */
	public final void saveRecord(long recordId, Uri uri)
	{
		insertIntoMediaStore(recordId, fileFor(fileName(uri).toString()));
	}

	public final void downloadImage(Uri uri, long recordId)
	{
		download(uri, recordId);
	}

	public final boolean isCached(Uri uri)
	{
		return fileFor(fileName(uri)).exists();
	}

	public final String getLocalPath(Uri uri)
	{
		return directory.toString() + File.separator + fileName(uri);
	}
}
