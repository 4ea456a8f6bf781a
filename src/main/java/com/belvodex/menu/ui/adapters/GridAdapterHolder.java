/*
 * Holds the grid cursor adapter shown by a gallery list adapter. Swapping in a different one first
 * releases the old one's cursor, then refreshes the gallery.
 */
package com.belvodex.menu.ui.adapters;

final class GridAdapterHolder {
	final DishGalleryListAdapter adapter;
    private DishGridCursorAdapter cursor;
    
    GridAdapterHolder(DishGalleryListAdapter galleryHolder, DishGridCursorAdapter listAdapter) {
        adapter = galleryHolder;
        cursor = listAdapter;
    }

    final DishGridCursorAdapter getCursor() {
        return cursor;
    }

    final void setCursor(DishGridCursorAdapter listAdapter) {
        // Passing the same instance does nothing, which avoids a needless refresh.
        if (cursor != listAdapter) {
            closeCursor();
            cursor = listAdapter;
            adapter.notifyDataSetChanged();
        }
    }

    final void closeCursor() {
        if (cursor != null)
            cursor.changeCursor(null);
    }
}
