package com.dortefen.appcommons.imagecache;

import android.graphics.Bitmap;

/**
 * Applies a fetched bitmap on the handler thread.
 */
final class ImageEntryDelivery implements Runnable {
	final ImageEntryCallback callback;
	final String url;
	final Bitmap bitmap;

	ImageEntryDelivery(ImageEntryCallback callback, String url, Bitmap bitmap) {
		this.callback = callback;
		this.url = url;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		ImageEntry entry = callback.entry;

		ImageEntry imageEntry = entry.owner.entries.get(entry.position);

		// still wanted
		if (imageEntry != null && imageEntry == entry) {
			// The URL is compared with the provider's current one, so a result for an item that
			// changed since the fetch is dropped.
			String lastUrl = entry.owner.provider.getImageUrl(entry.position);
			if(url != null && url.equals(lastUrl)) {
				entry.bitmap = bitmap;
				entry.requestFlags &= 0xfffffffe;
				entry.doneFlags |= 0x00000001;


				// load image into field
				if(imageEntry.position >= entry.owner.firstVisible && imageEntry.position <= entry.owner.lastVisible) {
					// Only visible positions are pushed to the provider. Others are picked up by
					// bindImage.
					entry.owner.provider.onImageLoaded(entry.position, bitmap);
				}
			}
			else {
				if(bitmap != null) {
					bitmap.recycle();
				}
				entry.requestFlags &= 0xfffffffe;
			}
			
			
		} 
		else {
			if(bitmap != null) {
				bitmap.recycle();
			}
		}
		// pendingCount drops for an entry still held, then preloadEntries uses the freed slot.
		// recycleEntry, removeEntryAt and resetCache already took a dropped entry's fetch off.
		if (imageEntry == entry) {
			entry.owner.pendingCount--;
		}
		entry.owner.preloadEntries();
	}
}
