/*
 * Caches the thumbnail and delete-icon views of one CameraImageAdapter row; the byte-argument
 * constructor ignores its argument.
 */
package com.belvodex.menu.ui.adapters;

import android.widget.ImageView;

/**
 * ViewCache used with CameraImageAdapter<br>
 */
final class CameraViewHolder {
	
	private CameraViewHolder() {
    }

	CameraViewHolder(byte b) {
		this();
	}

	ImageView imageView;
	ImageView deleteView;
	
}
