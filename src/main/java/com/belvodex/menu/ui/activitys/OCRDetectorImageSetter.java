/*
 * Image load callback that puts the loaded bitmap straight into the ImageView that the load was
 * requested for.
 */
package com.belvodex.menu.ui.activitys;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.belvodex.menu.ImageLoadCallback;

final class OCRDetectorImageSetter implements ImageLoadCallback {
	final OCRDetectorActivity activity;

	OCRDetectorImageSetter(OCRDetectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onBitmapLoaded(ImageView view, Bitmap bitmap) {
		view.setImageBitmap(bitmap);
	}
}
