package com.belvodex.menu.ui.adapters;

import android.view.View;

/**
 * Internal listener that forwards delete icon clicks to the adapter's
 * registered {@link OnDeleteListener}.
 * 
 */
final class ImageDeleteClickListener implements View.OnClickListener {

    final CameraImageAdapter adapter;
    final int position;

    ImageDeleteClickListener(final CameraImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
		// The position is the display position; getItem reverses it to the path.
		// setOnDeleteListener must have been called before any click.
		adapter.deleteListener.onItemDelete(position, (String) adapter.getItem(position));
	}
	
}
