/*
 * Applies a loaded bitmap to its ImageBlock on the handler thread. If the loader's map still holds
 * this same block at its position, the bitmap is stored, the request bit is cleared, the done bit
 * is set and pendingCount drops. Otherwise the bitmap is recycled. Either way prefetch runs again
 * to use the freed request slot.
 */
package com.dortefen.appcommons.imagecache;

import android.graphics.Bitmap;

final class ImageBlockDelivery implements Runnable {
	final ImageBlockCallback callback;
	final Bitmap bitmap;

	ImageBlockDelivery(ImageBlockCallback callback, Bitmap bitmap) {
		this.callback = callback;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		ImageBlock block = callback.block;

		ImageBlock imageBlock = block.owner.blocks.get(block.position);

		// still wanted
		if (imageBlock != null && imageBlock == block) {
			block.bitmap = bitmap;
			block.requestFlags &= 0xfffffffe;
			block.doneFlags |= 0x00000001;

			block.owner.pendingCount--;
			
			if(imageBlock.position >= block.owner.firstVisible && imageBlock.position <= block.owner.lastVisible) {
				BlockSource source = block.owner.source;
			}
		} 
		else {
			// stale request, drop data
			if(bitmap != null) {
				bitmap.recycle();
			}
			
			block.requestFlags &= 0xfffffffe;
			block.owner.pendingCount--;
		}

		block.owner.prefetch();
	}
}
