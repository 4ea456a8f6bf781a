/*
 * Async decode of a square thumbnail for one ImageView, tied to the view through the
 * WeakBitmapDrawable that BitmapCache.display installs. Both the cache lookup and the final set
 * check that the view still points at this task, so a view reused for another URL keeps its newer
 * image.
 */
package com.belvodex.menu.common;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.belvodex.menu.common.task.BaseAsyncTask;
import com.dortefen.android.lib.util.image.BitmapUtils;

public final class ImageLoadTask extends BaseAsyncTask {

	final BitmapCache cache;
	private final ImageView imageView;
	public String url;

	public ImageLoadTask(BitmapCache cache, ImageView imageView) {
		this.cache = cache;
		this.imageView = imageView;
	}

	// 仅当该视图仍绑定本任务时返回视图
	private ImageView getImageView() {
		ImageView view = imageView;
		return this == BitmapCache.getBitmapTask(view) ? view : null;
	}

	@Override
	protected final Object doInBackground(Object[] params) {

		String[] args = (String[]) params;
		// Recorded here so display can compare URLs; until this line runs the field is null.
		url = args[0];

		String string = args[0];
		Bitmap bitmap = null;

		if (!isCancelled() && getImageView() != null) {
			bitmap = cache.get(string);
		}
		if (bitmap == null && imageView != null) {
			bitmap = BitmapUtils.decodeSquareBitmap(string, 200, 200 * 200);
			if (bitmap != null) {
				// Decoded bitmaps go into the shared cache under the same URL key, subject to its
				// byte budget.
				cache.put(string, bitmap);
			} else {

				String logMessage = "makeRectangleBitmap " + string
						+ " is null";
			}
		}
		return bitmap;
	}

	@Override
	protected final void onPostExecute(Object result) {

		Bitmap bitmap = (Bitmap) result;

		// A cancelled task never touches the view.
		if (isCancelled()) {
			bitmap = null;
		}

		ImageView imageView = getImageView();
		if (bitmap != null && imageView != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
