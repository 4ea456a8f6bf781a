/*
 * Shows a list of image paths as thumbnail rows, with the last list entry first because getItem
 * reads the list back to front. Each row's delete icon gets an ImageDeleteClickListener bound to
 * its display position, which reports that position and its path to the OnDeleteListener set by
 * setOnDeleteListener. Bitmaps are drawn through a per-adapter BitmapCache that clearCache
 * empties.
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

/**
 * 描述：图片资源处理模板
 * 
 */
public final class CameraImageAdapter extends BaseAdapter {

	private Context context;
	private List<String> items;
	private Bitmap placeholder;
	private BitmapCache bitmapCache = new BitmapCache();

	OnDeleteListener deleteListener;

	/**
	 * 构造函数
	 * @param context Context
	 * @param items 原数据
	 */
	public CameraImageAdapter(Context context, final List<String> items) {
		this.context = context;
		this.items = items;
	}
	
	/**
	 * 清空图片缓存
	 */
	public final void clearCache() {
		bitmapCache.evictAll();
	}
	
	/**
	 * 删除item监听器
	 * @param listener OnDeleteListener
	 */
	public final void setOnDeleteListener(OnDeleteListener listener) {
		this.deleteListener = listener;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ListAdapter#getCount()
	 */
	@Override
	public final int getCount() {
		return (items == null) ? 0 : items.size();
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ListAdapter#getItem(int)
	 */
	@Override
	public final Object getItem(int position) {
		String path = null;
		if (items != null) {
			if (position >= 0 && position < items.size()) {
				// Display order is reversed: with three paths, position 0 reads index 2 and
				// position 2 reads index 0; out-of-range positions give null.
				position = items.size() - position - 1;
				path = items.get(position);
			}
		}
		return path;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ListAdapter#getItemId(int)
	 */
	@Override
	public final long getItemId(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CameraViewHolder holder = null;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.camera_img_item, parent, false);
			holder = new CameraViewHolder((byte) 0);
			holder.imageView = (ImageView) convertView.findViewById(R.id.camera_imgView);
			
			convertView.findViewById(R.id.camera_tagView).setVisibility(View.GONE);
			
			holder.deleteView = (ImageView) convertView.findViewById(R.id.camera_deleteView);
			holder.deleteView.setVisibility(View.VISIBLE);
			
			// The holder is stored under a keyed tag rather than the plain tag, and recycled rows
			// read it back from the same key.
			convertView.setTag(R.string.view_holder_tag_key, holder);
		} else {
			holder = (CameraViewHolder) convertView.getTag(R.string.view_holder_tag_key);
		}

		bitmapCache.display(context.getResources(), (String) getItem(position), holder.imageView, placeholder);
		
		// A new listener is set on every bind so a recycled row reports its current position, not
		// the one it was first built for.
		holder.deleteView.setOnClickListener(new ImageDeleteClickListener(this, position));
		
		return convertView;
    }
}
