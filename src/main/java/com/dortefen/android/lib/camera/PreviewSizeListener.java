/*
 * Receives the preview width and height chosen when a camera opens.
 */
package com.dortefen.android.lib.camera;

public interface PreviewSizeListener {
	void onPreviewSizeChanged(int width, int height);
}
