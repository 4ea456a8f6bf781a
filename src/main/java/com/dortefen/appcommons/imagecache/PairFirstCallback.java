/*
 * Posts a bitmap for a PairBlock's first image to the loader's Handler as a PairFirstDelivery, so
 * the block is updated there.
 */
package com.dortefen.appcommons.imagecache;

import android.graphics.Bitmap;

import com.dortefen.appcommons.imageloader.BitmapCallback;

final class PairFirstCallback implements BitmapCallback {
	final PairBlock block;

	PairFirstCallback(PairBlock block) {
		this.block = block;
	}

	@Override
	public final void onBitmapReady(Bitmap bitmap) {
		block.owner.handler.post(new PairFirstDelivery(this, bitmap));
	}
}
