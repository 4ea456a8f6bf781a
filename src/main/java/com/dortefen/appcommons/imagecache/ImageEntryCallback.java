/*
 * Posts each fetched bitmap and its URL to the loader's Handler as an ImageEntryDelivery, so the
 * entry is updated on that thread.
 */
package com.dortefen.appcommons.imagecache;

import android.graphics.Bitmap;

import com.dortefen.appcommons.imageloader.UrlBitmapCallback;

final class ImageEntryCallback implements UrlBitmapCallback {
	final ImageEntry entry;

	ImageEntryCallback(ImageEntry entry) {
		this.entry = entry;
	}

	@Override
	public final void onBitmapLoaded(String url, Bitmap bitmap) {
		entry.owner.handler.post(new ImageEntryDelivery(this, url, bitmap));
	}
}
