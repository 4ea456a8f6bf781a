/*
 * Snap step for ImagePicker: turns scrollRemainder into an 800 ms decelerateScroller run toward
 * the nearer page boundary.
 */
package com.dortefen.appcommons.views;

final class ImagePickerSnapper implements Runnable {

	final ImagePicker picker;

	ImagePickerSnapper(ImagePicker imagePicker) {
		picker = imagePicker;
	}

	@Override
	public final void run() {
		picker.lastScrollX = 0;
		if (picker.scrollRemainder != 0) {
			int scroll = picker.scrollRemainder;
			// With pageWidth 100, a remainder of 60 becomes -40 and scrolls 40 on; a remainder of
			// exactly 50 is not over half, so it scrolls back 50.
			if (Math.abs(picker.scrollRemainder) > picker.pageWidth / 2)
				scroll += picker.scrollRemainder > 0 ? -picker.pageWidth
						: picker.pageWidth;
			picker.decelerateScroller.startScroll(0, 0, -scroll, 0, 800);
			picker.invalidate();
		}
	}
}
