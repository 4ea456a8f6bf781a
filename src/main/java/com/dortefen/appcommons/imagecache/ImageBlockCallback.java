/*
 * Receives a bitmap for one ImageBlock and posts an ImageBlockDelivery to the owner's Handler, so
 * the block is updated on that thread.
 */
package com.dortefen.appcommons.imagecache;

import android.graphics.Bitmap;

import com.dortefen.appcommons.imageloader.BitmapCallback;

final class ImageBlockCallback implements BitmapCallback {
	final ImageBlock block;

	ImageBlockCallback(ImageBlock block) {
		this.block = block;
	}

	@Override
	public final void onBitmapReady(Bitmap bitmap) {
		block.owner.handler.post(new ImageBlockDelivery(this, bitmap));
	}
}
