/*
 * Holds one BlockLoader slot: its position, a bitmap, and bit 0 of requestFlags and doneFlags for
 * its single image. When neither bit is set, request marks the image requested, enqueues the
 * source URL unless the owner is dirty, and returns 1 for pendingCount. cancelRequest undoes the
 * request side and reset undoes the done side.
 */
package com.dortefen.appcommons.imagecache;

import android.graphics.Bitmap;
import android.text.TextUtils;

final class ImageBlock {
	final BlockLoader owner;
	int position;
	
	int requestFlags;
	int doneFlags;

	Bitmap bitmap;
	
	ImageBlock(BlockLoader owner) {
		this.owner = owner;
		requestFlags = 0;
		doneFlags = 0;
	}

	public final int request() {
		int submitted = 0;
		ImageBlockCallback callback = null;
		int unFinishFlag = requestFlags | doneFlags;
		int needDoRequestFlag = (~unFinishFlag) & 0x00000001;
		if (needDoRequestFlag != 0) {
			if ((needDoRequestFlag & 0x00000001) != 0) {
				String url = owner.source.getUrl();
				// An empty URL marks the image done at once, so 0 is returned and nothing is
				// enqueued.
				if (TextUtils.isEmpty(url)) {
					doneFlags |= 0x00000001;
				} else {
					callback = new ImageBlockCallback(this);
					if(!owner.dirty) {
						owner.queue.enqueue(url, callback, position);
					}
					
					requestFlags |= 0x00000001;	
					submitted = 1;
				}
			}
		}
		return submitted;
	}
	
	public final void cancelRequest() {
		if ((requestFlags & 0x00000001) == 0) {
			throw new RuntimeException("no request");
		}
		requestFlags &= 0xfffffffe;
		owner.pendingCount--;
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
