/*
 * Adapts an ImageView as a DrawableCallback, showing each delivered drawable in it.
 */
package com.belvodex.menu.common;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class ImageViewTarget implements DrawableCallback {
	private ImageView imageView;

	public ImageViewTarget(final ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public void onDrawableLoaded(final Drawable result) {
		imageView.setImageDrawable(result);
	}
}
