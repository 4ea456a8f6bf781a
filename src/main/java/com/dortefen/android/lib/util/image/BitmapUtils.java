/*
 * Static Android image helpers: decoding image files with a sample size computed from their
 * bounds, cropping to a square, rotating and flipping, resolving content Uris to file paths, and
 * compressing an image file to JPEG bytes. decodeSquareBitmap and decodeSampledBitmap both read
 * the bounds first, get inSampleSize from computeSampleSize, then decode the pixels.
 * compressToBytes goes through compressImageToBytes, which decodes with decodeStreamSampled, then
 * crops, scales and compresses. decodeStreamSampled picks its sample size from the static mimeType
 * and fileSize fields, so concurrent calls share that state.
 */
package com.dortefen.android.lib.util.image;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;

import com.dortefen.android.lib.util.commons.LogTags;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 提供一些图片操作的工具方法.
 */
public final class BitmapUtils {

	
	public static HashMap<Integer ,String> cacheMap = new HashMap<Integer,String>();
	
	/**
	 * TAG.
	 */
	private static final String TAG = LogTags.makeLogTag(BitmapUtils.class);
	
	/**
	 * Read by decodeStreamSampled to choose between the PNG and the non-PNG size divisor.
	 */
	private static String mimeType = "";
	/**
	 * Set by decodeStreamSampled from the opened stream. If the file cannot be opened, it keeps
	 * the value from the previous call.
	 */
	private static int fileSize = 0;
	
	private static String tempPath="";
	
	/**
	 * Computes the sample size from the original image's width and height,
	 * the target side length and the target pixel count (-1 means unset).
	 * The side length is compared against the shorter scaled side. The result
	 * is a power of 2 up to 8 and a multiple of 8 above that.
	 */
	private static int computeSampleSize(BitmapFactory.Options options, int size,
			int targetPixels) {
		// Worked example: a 4000x3000 image with size 500 and targetPixels 1000000 gives
		// initialSize ceil(sqrt(12)) = 4 and roundedSize min(8, 6) = 6. Since 6 >= 4 and size is
		// set, initialSize becomes 6, and the loop doubles 1, 2, 4, 8, returning 8.
		int sampleSize = 1;
		final double beforeW = options.outWidth;
		final double beforeH = options.outHeight;
		int initialSize, roundedSize;
		if (targetPixels == -1) {
			initialSize = 1;
		} else {
			initialSize = (int) Math.ceil(Math.sqrt(beforeW * beforeH / targetPixels));
		}

		if (size == -1) {
			// With size unset, 128 only enters the comparison below, where neither branch replaces
			// initialSize, so the pixel target alone decides.
			roundedSize = 128;
		} else {
			roundedSize = (int) Math.min(Math.floor(beforeW / size),
					Math.floor(beforeH / size));
		}
		
		// When the side-derived value is smaller (including 0 for an image smaller than size), the
		// pixel-derived initialSize is kept, so the coarser of the two limits wins.
		if (roundedSize >= initialSize) {
			if (targetPixels == -1 && size == -1) {
				initialSize = 1;
			} else if (size != -1) {
				initialSize = roundedSize;
			}
		}
		
		if (initialSize <= 8) {
			sampleSize = 1;
			while (sampleSize < initialSize) {
				sampleSize <<= 1;
			}
		} else {
			// Rounds up to a multiple of 8, for example initialSize 10 gives (17 / 8) * 8 = 16.
			sampleSize = (initialSize + 7) / 8 * 8;
		}
		return sampleSize;
	}
	
	public static long getFileSize(Context context, Uri uri) {
		long fileSize = 0;
		// The cast sits outside the try, so the context must be an Activity. A null path or a
		// missing file leaves the result at 0.
		String filePath = getRealPathFromUri((Activity) context, uri);
		if (filePath != null) {
			try {
				File file = new File(filePath);
				fileSize = file.length();
			} catch (Exception e) {
			}
		}
		return fileSize;
	}
	
	/**
	 * Rotate the bitmap with the given degree as well as the flip.
	 */
	public static Bitmap rotateBitmap(Bitmap source, int rotateDegrees,
			boolean flipHorizontal) {
		try {
			Matrix m = new Matrix();
			m.setRotate(rotateDegrees);

			int width = source.getWidth();
			int height = source.getHeight();

			RectF bounds = new RectF(0, 0, width, height);

			// A quarter turn swaps the output's width and height.
			if (rotateDegrees == 90 || rotateDegrees == 270) {
				int tmpH = width;
				width = height;
				height = tmpH;
			}
			// RGB_565 has no alpha channel, so any transparency in the source is lost in the
			// result.
			Bitmap bitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);

			RectF drawBounds = new RectF();
			if (flipHorizontal) {
				if (rotateDegrees == 90 || rotateDegrees == 270) {
					m.postScale(-1, 1);
				} else if (rotateDegrees == 0 || rotateDegrees == 180) {
					m.postScale(-1, 1);
				}
			}

			// Mapping the source rectangle through the rotation and any flip shows where the image
			// lands; a 90 degree turn maps x to -y, giving left = -height. The translation then
			// moves that corner back to the origin.
			m.mapRect(drawBounds, bounds);
			m.postTranslate(-drawBounds.left, -drawBounds.top);
			canvas.drawBitmap(source, m, null);
			return bitmap;

		} catch (OutOfMemoryError e) {
			// Callers get null instead of an error when the bitmap allocation runs out of memory.
			return null;
		}
	}
	
	/**
	 * Gets a <strong>square</strong> bitmap cropped from the center of the
	 * sampled image. Sampling avoids the OutOfMemory problem.
	 * 
	 * @param path
	 *            The image's path.
	 * @param maxSide
	 *            The desired max-side of the image.
	 */
	public static Bitmap decodeSquareBitmap(String path, int maxSide,
			int maxPixels) {
		try {
			BitmapFactory.Options option = new BitmapFactory.Options();
			// This first pass fills only outWidth and outHeight and allocates no pixels; a failed
			// read leaves them at -1.
			option.inJustDecodeBounds = true;
			Bitmap bitmap;
			bitmap = BitmapFactory.decodeFile(path, option);
			if (option.mCancel || option.outWidth == -1
					|| option.outHeight == -1) {
				return null;
			}
			option.inSampleSize = computeSampleSize(option, maxSide, maxPixels);
			option.inJustDecodeBounds = false;
			option.inDither = false;
			option.inPreferredConfig = Bitmap.Config.ARGB_8888;

			bitmap = BitmapFactory.decodeFile(path, option);
			if (bitmap == null) {
				return null;
			}

			Bitmap squareBitmap;
			if (bitmap.getHeight() > bitmap.getWidth()) {
				// Example: a 300x500 bitmap is cropped from y = 100 to a 300x300 square; the wide
				// case mirrors this along x.
				squareBitmap = Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight() - bitmap.getWidth()) / 2, bitmap.getWidth(), bitmap.getWidth());
			} else if (bitmap.getHeight() < bitmap.getWidth()) {
				squareBitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - bitmap.getHeight()) / 2, 0, bitmap.getHeight(), bitmap.getHeight());
			} else {
				squareBitmap = bitmap;
			}
			// A bitmap that is already square is returned as is, so it must not be recycled; only
			// a cropped copy frees the larger source.
			if (squareBitmap != bitmap) {
				bitmap.recycle();
		   }
		    return squareBitmap;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}
	
	
	
	public static String getRealPathFromUri(Activity activity, Uri contentUri) {
		String path = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			// managedQuery ties the cursor to the activity's lifecycle, which is why it is not
			// closed here.
			Cursor cursor = activity.managedQuery(contentUri, proj, null, null,
					null);
			if(cursor!=null){
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				path = cursor.getString(column_index);
			}else{
				String uriString = contentUri.toString();
				int pre = uriString.lastIndexOf("file://");
				String u = uriString.substring(pre + "file://".length(),
						uriString.length());
				path = u;
			}
			
			// A path that does not exist as written is percent-decoded, for example %20 becomes a
			// space. Any exception makes the result null.
			if (path != null && !new File(path).exists()) {
				path = Uri.decode(path);
			}
		} catch (Exception e) {
			path = null;
		}
		return path;
	}
	
	public static byte[] compressToBytes(String bitmapPath) {
		return compressImageToBytes(bitmapPath);
	}
	
	private static Bitmap decodeStreamSampled(String picFilePath) {
		Bitmap bmp = null;
		System.gc();
		FileInputStream in = null;
		try {
			in = new FileInputStream(new File(picFilePath));
			// For a file stream, available() gives the remaining bytes, which is used here as the
			// file size.
			fileSize = in.available();
			System.gc();
		} catch (Exception e) {
			String msg = TAG + e.getMessage();
		} finally {
			// Decodes even when opening failed; a null stream yields no bitmap.
			BitmapFactory.Options option = new BitmapFactory.Options();
			if (mimeType.equals("image/png")) {
				// Sample size grows by one per 400 KB for PNG and per 100 KB otherwise; a
				// 358400-byte JPEG gives 358400 / 102400 = 3.
				option.inSampleSize = (fileSize / 409600) > 0 ? (fileSize / 409600) : 1;
			} else {
				option.inSampleSize = (fileSize / 102400) > 0 ? (fileSize / 102400) : 1;
			}
			bmp = BitmapFactory.decodeStream(in, new Rect(), option);
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e2) {
				String msg = TAG + e2.getMessage();
			}
		}
		return bmp;
	}

	/**
	 * Decodes an image from the given path using an inSampleSize computed in
	 * advance from its bounds, maxSide and maxPixels.
	 */
	public static Bitmap decodeSampledBitmap(String path, int maxSide,
			int maxPixels) {
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			Bitmap b = null;
			// Bounds-only pass; the second decodeFile can still return null, and that null is
			// passed to the caller.
			BitmapFactory.decodeFile(path, o);
			if (o.mCancel || o.outWidth == -1 || o.outHeight == -1) {
				return null;
			}
			o.inSampleSize = computeSampleSize(o, maxSide, maxPixels);
			o.inJustDecodeBounds = false;
			o.inDither = false;
			o.inPreferredConfig = Bitmap.Config.ARGB_8888;
			b = BitmapFactory.decodeFile(path, o);

			return b;

		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	@SuppressWarnings("deprecation")
	public static String getFilePath(Context context, Uri uri){
		String filePath = null;
		String[] projection = { MediaStore.Images.Media.DATA };  
	    // Unlike getRealPathFromUri, this uses the content resolver and closes its cursor. It
	    // returns null when there is no cursor or no row.
	    Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
        	int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
        	if(cursor.moveToFirst()){
        		filePath = cursor.getString(column_index); 	
        	}
        	cursor.close();
        }
        return filePath;
	}
	
	/**
	 * Decodes the image, limits its longer side to 640 (cropping images taller
	 * than twice their width) and compresses it to JPEG bytes.
	 */
	private static byte[] compressImageToBytes(String picFilePath) {
		// A null bitmap fails at getWidth, and the Exception handler returns null.
		Bitmap tempBmp = decodeStreamSampled(picFilePath);
		final int QUALITY = 70;
		int MAX_SIZE = 640;
		try {
			int imageWidth = tempBmp.getWidth();
			int imageHeight = tempBmp.getHeight();

			// Images with both sides under 640 skip cropping and scaling and keep their decoded
			// size.
			if (imageWidth >= MAX_SIZE || imageHeight >= MAX_SIZE) {
				// Example: 700x2000 has ratio 2.86, so the crop starts at y = (2000 - 1400) / 2 =
				// 300 and keeps 700x1400. The scale step then gives floor(700 / 2.1875) = 320, so
				// the result is 320x640.
				if (((double) imageHeight / (double) imageWidth) > 2.0) {
					tempBmp = Bitmap.createBitmap(tempBmp, 0,
							(imageHeight - imageWidth * 2) / 2, imageWidth,
							imageWidth * 2);
					imageHeight = imageWidth * 2;
				}

				if (imageWidth > imageHeight) {
					tempBmp = Bitmap
							.createScaledBitmap(tempBmp,
									MAX_SIZE,
									(int) Math
											.floor(imageHeight
													/ (imageWidth * 1.0 / MAX_SIZE)),
									false);
				} else {
					tempBmp = Bitmap
							.createScaledBitmap(tempBmp,
									(int) Math
											.floor(imageWidth
													/ (imageHeight * 1.0 / MAX_SIZE)),
									MAX_SIZE, false);
				}
			}
		} catch (Exception e) {
			String msg = TAG + "error";
			System.gc();
			return null;
		} catch (Error e) {
			System.gc();
			throw e;
		}

		ByteArrayOutputStream output = null;
		InputStream input = null;
		byte[] result;
		try {
			try {
				Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
				output = new ByteArrayOutputStream();
				// JPEG at quality 70. The bytes are wrapped in an input stream and copied into a
				// fresh output stream in 128-byte chunks, so the result holds the same bytes.
				tempBmp.compress(format, QUALITY, output);
				output.flush();
				output.close();
				byte[] buffer = output.toByteArray();
				input = new ByteArrayInputStream(buffer);
			} catch (IOException e2) {
				String msg = TAG + e2.getMessage();
			}
			output = new ByteArrayOutputStream();
			if (input != null) {
				byte[] buffer = new byte[128];
				int bytesRead = 0;
				try {
					while ((bytesRead = input.read(buffer)) != -1) {
						output.write(buffer, 0, bytesRead);
						output.flush();
					}
				} catch (IOException e) {
					String msg = TAG + e.getMessage();
				}
				try {
					if (input != null) {
						input.close();
					}
				} catch (IOException e) {
					String msg = TAG + e.getMessage();
				}
			}
		
			// Sizes under 1 KB are reported as 1K rather than 0K.
			String filesize = output.size() / 1024 == 0 ? 1 + "K" : output.size() / 1024 + "K";
			String logMessage = "quanlity = 90, maxSide = 640, filesize = " + filesize;
			String msg = TAG + logMessage;
			tempBmp.recycle();
			result = output.toByteArray();
		} catch (Exception e2) {
			String msg = TAG + "error";
			result = null;
		} finally {
			try {
				if (output != null) {
					output.close();
				}
			} catch (Exception e2) {
			}
			// Runs on every path, so the bitmap is released even when copying throws.
			if (tempBmp != null) {
				tempBmp.recycle();
			}
			System.gc();
		}
		return result;
	}
}
