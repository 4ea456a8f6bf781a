/*
 * Runs on BitmapLoader's main handler and passes the decoded bitmap and the requesting view to the
 * original callback.
 */
package com.belvodex.menu.common;

import android.graphics.Bitmap;

// 显示图片
final class BitmapPostTask implements Runnable {

	final BitmapLoadTask task;

	final Bitmap bitmap;

	BitmapPostTask(BitmapLoadTask task, Bitmap bitmap) {
		this.task = task;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		task.callback.onBitmapLoaded(task.view,
				bitmap);
	}

}
