/*
 * Groups the widgets of one gallery grid item for DishGalleryListAdapter to fill, and keeps a
 * reference to that adapter alongside them.
 */
package com.belvodex.menu.ui.adapters;

import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

final class GridItemViewHolder {

    final DishGalleryListAdapter adapter;

    GridItemViewHolder(DishGalleryListAdapter adapter) {
        this.adapter = adapter;
    }

    ImageView photoView;
    ImageView badgeView;
    TextView titleView;
    TextView subtitleView;
    TextView priceView;
    Button actionButton;
    GridView gridView;
}
