/*
 * Loads a bitmap for a URL through the shared disk image cache, asking the cache to fetch it first
 * when absent.
 */
package com.belvodex.menu.common;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.dortefen.android.lib.util.image.BitmapUtils;
import com.dortefen.appcommons.imageloader.DiskImageCache;

public final class DiskCachedBitmapLoader {
	public static Bitmap loadBitmap(final String url) {
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(url)) {
			final DiskImageCache diskcache = DiskImageCache.getInstance();
			final Uri uri = Uri.parse(url);
			if (!diskcache.isCached(uri)) {
				diskcache.prefetch(uri);
			}
			// Checked again after prefetch; if the file is still not cached, or the URL is empty,
			// null is returned.
			if (diskcache.isCached(uri)) {
				bitmap = BitmapUtils.decodeSampledBitmap(
						diskcache.getCachePath(uri), -1, 320 * 960);
			}
		}

		return bitmap;
	}
}
