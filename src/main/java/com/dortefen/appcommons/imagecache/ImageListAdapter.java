/*
 * Abstract adapter that owns an ImageLoader and acts as its ImageProvider, so the image count
 * follows the item list. Most methods pass a cache edit to the loader and then call
 * notifyDataSetChanged, so rows rebind through bindImage.
 */
package com.dortefen.appcommons.imagecache;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageListAdapter<T> extends BaseListAdapter<T> implements ImageProvider{
	private ImageLoader loader;
	
	public ImageListAdapter(Context context) {
		// Defaults: at most 20 cached entries, 3 fetches in flight, and preloading around the
		// visible range.
		this(context, 20, 3);
	}
	
	public ImageListAdapter(Context context, int capacity, int threshold) {
		super(context);
		loader =  new ImageLoader(capacity, threshold, this, true);
	}
	
	public final int bindImage(int position, ImageView imageView) {
		return loader.bindImage(position, imageView);
	}
	
	public final void setVisibleRange(int first, int last) {
		if(loader != null) {
			loader.setVisibleRange(first, last);	
		}
	}
	
	public void cancelEntry(int index) {
		loader.recycleEntry(index);
	}
	
	public final void setCacheEnabled(boolean enabled) {
		loader.resetCache(enabled);
		notifyDataSetChanged();
	}

	@Override
	public final int getImageCount() {
		return items == null ? 0 : items.size();
	}
	
	public final void removeEntryAt(int position) {
		loader.removeEntryAt(position);
		notifyDataSetChanged();
	}
	
	public final void clearCache()
	{
		loader.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Call together with inserting an item; cached entries at or after index move up by one.
	 */
	public final void insertGap(int index) {
		loader.insertGap(index);
		notifyDataSetChanged();
	}
	
	public final void preload() {
		loader.enable();
		notifyDataSetChanged();
	}
	
}
