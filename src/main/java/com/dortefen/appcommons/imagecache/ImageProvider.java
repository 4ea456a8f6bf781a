/*
 * Gives ImageLoader its image count and URLs, and receives bitmaps for visible positions.
 */
package com.dortefen.appcommons.imagecache;

import android.graphics.Bitmap;

public interface ImageProvider
{

	int getImageCount();
	String getImageUrl(int position);
	void onImageLoaded(int position, Bitmap bitmap);

}
