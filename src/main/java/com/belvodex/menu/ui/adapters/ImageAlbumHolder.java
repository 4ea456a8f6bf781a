/*
 * Caches a tile's thumbnail and selection-mark views for reuse.
 */
package com.belvodex.menu.ui.adapters;

import android.widget.ImageView;

final class ImageAlbumHolder {
    ImageView imageView;
    ImageView selectedView;
}
