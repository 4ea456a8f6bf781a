/*
 * Grid adapter for an image album, binding each item's file path to a thumbnail through a
 * BitmapCache and showing a selection mark on selected items. A null item list counts as empty,
 * and out-of-range lookups return null.
 */
package com.belvodex.menu.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belvodex.menu.R;
import com.belvodex.menu.common.BitmapCache;

import java.util.List;

public final class ImageAlbumAdapter extends BaseAdapter {
    
    private List<ImageAlbumItem> items;
    private Context context;
    private BitmapCache cache = new BitmapCache();
    private Bitmap loadingBitmap;

    public ImageAlbumAdapter(Context context, List<ImageAlbumItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Evicts every bitmap held by this adapter's cache.
     */
    public final void clearCache() {
        cache.evictAll();
    }

    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items != null && position >= 0 && position < items.size() ? items.get(position) : 
                null;
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View rootView = convertView;
        ImageAlbumHolder holder = null;
        if (convertView == null) {
            holder = new ImageAlbumHolder();
            rootView = LayoutInflater.from(context).inflate(R.layout.image_album_grid_item, parent, 
                    false);
            holder.imageView = (ImageView) rootView.findViewById(R.id.image_album_item_image);
            holder.selectedView = (ImageView) rootView.findViewById(R.id.image_album_item_selected);
            rootView.setTag(holder);
        } else {
            holder = (ImageAlbumHolder) convertView.getTag();
        }
        ImageAlbumItem item = (ImageAlbumItem) getItem(position);
        // The cache receives the resources, path, target view and loadingBitmap as the
        // placeholder.
        cache.display(context.getResources(), item.path, holder.imageView, loadingBitmap);
        // Set on every bind, since a recycled tile may still show the previous item's mark.
        holder.selectedView.setVisibility(item.selected ? View.VISIBLE : View.GONE);
        return rootView;
    }
}
