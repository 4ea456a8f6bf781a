/*
 * Tracks one PairLoader slot holding two images, using bit 0 for the first and bit 1 for the
 * second in both requestFlags and doneFlags. request enqueues each image whose two bits are clear,
 * with id position*2 for the first and position*2+1 for the second, and returns the count
 * enqueued. cancelRequest clears one request bit, and reset recycles both bitmaps so the slot can
 * be reused.
 */
package com.dortefen.appcommons.imagecache;

import android.graphics.Bitmap;
import android.text.TextUtils;

final class PairBlock {
	final PairLoader owner;
	int position;
	
	int requestFlags;
	int doneFlags;

	Bitmap firstBitmap;
	Bitmap secondBitmap;
	
	PairBlock(PairLoader owner) {
		this.owner = owner;
		requestFlags = 0;
		doneFlags = 0;
	}

	public final int request() {
		int submitted = 0;
		PairFirstCallback firstCallback = null;
		PairSecondCallback secondCallback = null;
		int unFinishFlag = requestFlags | doneFlags;
		// Example: requestFlags 1 and doneFlags 0 give 2, so only the second image is enqueued.
		int needDoRequestFlag = (~unFinishFlag) & 0x00000003;
		if (needDoRequestFlag != 0) {
			if ((needDoRequestFlag & 0x00000001) != 0) {
				String url = owner.source.getUrl();
				if (TextUtils.isEmpty(url)) {
					doneFlags |= 0x00000001;
				} else {
					firstCallback = new PairFirstCallback(this);
					owner.queue.enqueue(url, firstCallback, position * 2 + 0);
					requestFlags |= 0x00000001;	
					submitted += 1;
				}
			}
			if ((needDoRequestFlag & 0x00000002) != 0) {
				String url = owner.source.getUrl();
				if (TextUtils.isEmpty(url)) {
					doneFlags |= 0x00000002;
				} else {
					secondCallback = new PairSecondCallback(this);
					owner.queue.enqueue(url, secondCallback, position * 2 + 1);
					requestFlags |= 0x00000002;	
					submitted += 1;
				}
			}
		}
		return submitted;
	}
	
	/**
	 * postion is 0 or 1; a bit without a request throws.
	 */
	public final void cancelRequest(int postion) {
		if ((requestFlags & (1 << postion)) == 0) {
			throw new RuntimeException("no request");
		}
		requestFlags &= ~(1 << postion);
		owner.pendingCount--;
	}

	
	public final void reset() {
		doneFlags = 0;
		if(firstBitmap != null) {
			firstBitmap.recycle();
			firstBitmap = null;
		}
		if(secondBitmap != null) {
			secondBitmap.recycle();
			secondBitmap = null;
		}
	}

	public final boolean hasRequest() {
		return requestFlags != 0;
	}
}
