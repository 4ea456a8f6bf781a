/*
 * Cached image and text views for one row of SelectItemAdapter, stored as the row's tag.
 */
package com.belvodex.menu.game;

import android.widget.ImageView;
import android.widget.TextView;

final class SelectItemHolder {

	public ImageView image;

	public TextView text;

	final SelectItemAdapter adapter;

	SelectItemHolder(SelectItemAdapter adapter) {
		this.adapter = adapter;
	}

}
