/*
 * On the handler thread, stores the bitmap as its PairBlock's first image, but only if the loader
 * still maps the block's position to that same block. It then clears request bit 0, sets done bit
 * 0 and lowers pendingCount. A block no longer held has the bitmap recycled instead. prefetch then
 * runs again.
 */
package com.dortefen.appcommons.imagecache;

import android.graphics.Bitmap;

final class PairFirstDelivery implements Runnable {
	final PairFirstCallback callback;
	final Bitmap bitmap;

	PairFirstDelivery(PairFirstCallback callback, Bitmap bitmap) {
		this.callback = callback;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		PairBlock block = callback.block;

		PairBlock imageBlock = block.owner.blocks.get(block.position);

		// pos 0 selects the first-image slot and bit.
		int pos = 0;
		// still wanted
		if (imageBlock != null && imageBlock == block) {
			if(pos == 0) {
				block.firstBitmap = bitmap;
			}
			else if(pos == 1) {
				block.secondBitmap = bitmap;
			}
			block.requestFlags &= ~(1 << pos);
			block.doneFlags |= (1 << pos);

			block.owner.pendingCount--;
			
			if(imageBlock.position >= block.owner.firstVisible && imageBlock.position <= block.owner.lastVisible) {
				PairSource source = block.owner.source;
			}
		} 
		else {
			// stale request, drop data
			if(bitmap != null) {
				bitmap.recycle();
			}
		}

		block.owner.prefetch();
	}
}
