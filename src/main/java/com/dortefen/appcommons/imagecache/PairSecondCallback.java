/*
 * Posts a bitmap for a PairBlock's second image to the loader's Handler as a PairSecondDelivery,
 * so the block is updated there.
 */
package com.dortefen.appcommons.imagecache;

import android.graphics.Bitmap;

import com.dortefen.appcommons.imageloader.BitmapCallback;

final class PairSecondCallback implements BitmapCallback {
	final PairBlock block;

	PairSecondCallback(PairBlock block) {
		this.block = block;
	}

	@Override
	public final void onBitmapReady(Bitmap bitmap) {
		block.owner.handler.post(new PairSecondDelivery(this, bitmap));
	}
}
