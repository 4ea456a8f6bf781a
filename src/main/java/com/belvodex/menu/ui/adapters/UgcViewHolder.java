/*
 * Caches a UgcPicAdapter cell's picture and upload-marker views and keeps its adapter; the byte
 * argument is ignored.
 */
package com.belvodex.menu.ui.adapters;

import android.widget.ImageView;

/**
 * UgcPicAdapter使用的ViewCache
 * 
 */
final class UgcViewHolder {
	private UgcViewHolder(UgcPicAdapter adapter) {
		this.adapter = adapter;
    }

	UgcViewHolder(UgcPicAdapter adapter, byte b) {
		this(adapter);
	}
	
	final UgcPicAdapter adapter;
	ImageView imageView;
	ImageView uploadView;
	
}
