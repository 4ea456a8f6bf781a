/*
 * Tracks one ImageLoader cache slot: its position, its bitmap, and a request bit and a done bit
 * for its single image. request starts a fetch for the provider's URL at that position only when
 * neither bit is set. It returns how many fetches it started, and the loader adds that number to
 * pendingCount.
 */
package com.dortefen.appcommons.imagecache;

import android.graphics.Bitmap;
import android.text.TextUtils;

final class ImageEntry {
	final ImageLoader owner;
	int position;
	
	int requestFlags;
	int doneFlags;

	Bitmap bitmap;
	
	ImageEntry(ImageLoader owner) {
		this.owner = owner;
		requestFlags = 0;
		doneFlags = 0;
	}

	public final int request() {
		int submitted = 0;
		ImageEntryCallback callback = null;
		int unFinishFlag = requestFlags | doneFlags;
		int needDoRequestFlag = (~unFinishFlag) & 0x00000001;
		if (needDoRequestFlag != 0) {
			if ((needDoRequestFlag & 0x00000001) != 0) {
				String url = owner.provider.getImageUrl(position);
				if (TextUtils.isEmpty(url)) {
					// An empty URL counts as done, with no fetch started.
					doneFlags |= 0x00000001;
				} else {
					callback = new ImageEntryCallback(this);
					owner.fetcher.load(url, callback, position);
					requestFlags |= 0x00000001;	
					submitted = 1;
				}
			}
		}
		return submitted;
	}
	
	public final void releaseBitmap() {
		if(bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
	
	public final void reset() {
		doneFlags = 0;
		
		if(bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	public final boolean hasRequest() {
		return requestFlags != 0;
	}
}
