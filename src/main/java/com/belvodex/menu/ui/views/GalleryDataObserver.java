/*
 * Keeps FixedGallery's cached item count and first position in line with its adapter after data
 * changes, then requests a new layout.
 */
package com.belvodex.menu.ui.views;

import android.database.DataSetObserver;

final class GalleryDataObserver extends DataSetObserver {
    final FixedGallery gallery;

    GalleryDataObserver(FixedGallery gallery) {
        this.gallery = gallery;
    }

    public final void onChanged() {
        this.gallery.mItemCount = this.gallery.getBaseAdapter().getCount();
        if(this.gallery.mItemCount > 0) {
            // Clamps the first position so the last page stays full. For example, with 10 items
            // and 4 columns, 8 becomes 6. With fewer items than columns the result is negative,
            // and the next check sets 0. No items gives -1.
            if(this.gallery.mFirstPosition > this.gallery.mItemCount - this.gallery.mColumnCount) {
                this.gallery.mFirstPosition = this.gallery.mItemCount - this.gallery.mColumnCount;
            }

            if(this.gallery.mFirstPosition < 0) {
                this.gallery.mFirstPosition = 0;
            }
        } else {
            this.gallery.mFirstPosition = -1;
        }

        this.gallery.requestLayout();
    }

    public final void onInvalidated() {
    }
}
