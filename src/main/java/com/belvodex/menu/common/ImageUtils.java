/*
 * Reads an image file's EXIF orientation as a clockwise angle, and scales a bitmap to target
 * dimensions, recycling the source.
 */
package com.belvodex.menu.common;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public final class ImageUtils {

	/**
	 * Returns 0 when the file cannot be read, has no orientation tag, or has any value other than
	 * the three plain rotations, flipped orientations included.
	 */
	public static int getExifRotation(String imgpath) {
		int digree = 0;
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(imgpath);
		} catch (IOException e) {
			e.printStackTrace();
			exif = null;
		}
		if (exif != null) {
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			switch (ori) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				digree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				digree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				digree = 270;
				break;
			}
		}

		return digree;
	}

	public static Bitmap scaleBitmap(final Bitmap bitmap, final int newWidth,
			final int newHeight) {
		Bitmap newbmp = null;
		if (bitmap != null) {
			final int width = bitmap.getWidth();
			final int height = bitmap.getHeight();

			final Matrix matrix = new Matrix();

			float scaleWidth = 1;
			float scaleHeight = 1;

			// A zero in one dimension keeps the aspect ratio from the other: 200x100 with newWidth
			// 100 and newHeight 0 scales both by 0.5 to 100x50. Both zero returns the input
			// untouched and not recycled; a null input returns null.
			if (newWidth == 0 && newHeight == 0) {
				return bitmap;
			} else if (newWidth == 0) {
				scaleWidth = scaleHeight = ((float) newHeight) / height;
			} else if (newHeight == 0) {
				scaleWidth = scaleHeight = ((float) newWidth) / width;
			} else {
				scaleWidth = ((float) newWidth) / width;
				scaleHeight = ((float) newHeight) / height;
			}

			matrix.postScale(scaleWidth, scaleHeight);

			newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
					true);

			// The source is recycled unless it is itself returned, so callers must use only the returned bitmap.
			if (newbmp != bitmap) {
				bitmap.recycle();
			}
		}
		return newbmp;
	}
}
