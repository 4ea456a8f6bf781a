/*
 * Feeds a picture grid whose first cell is an add tile, followed by the task's pictures in reverse
 * list order. Each picture cell carries an upload marker: an animation for the picture whose path
 * equals uploadingPath, a static icon for pictures not yet uploaded, and nothing for uploaded
 * ones. setRefreshing forces the static icon on every picture. The setters only store state, so
 * the grid changes on the next getView.
 */
package com.belvodex.menu.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.UgcTask;
import com.belvodex.menu.common.BitmapCache;

import java.util.List;

/**
 * UGC菜图补充adapter
 * 
 */
public final class UgcPicAdapter extends BaseAdapter {

	private Context context;
	private List<UgcTask.PicItem> pictures;
	private String uploadingPath;
	private Bitmap placeholder;
	private BitmapCache bitmapCache = new BitmapCache();
	/**
	 * Adds one leading slot for the add tile; getCount and getItem both depend on it.
	 */
	private boolean showAddButton = true;
	private boolean refreshing = false;

	/**
	 * 构造函数
	 * @param context Context
	 * @param pictures List<UgcTask.PicItem>
	 */
	public UgcPicAdapter(Context context, final List<UgcTask.PicItem> pictures) {
		this.context = context;
		this.pictures = pictures;
	}
	
	/**
	 * 设置正在上传的图片的local path
	 * @param path 本地图片路径
	 */
	public final void setUploadingPath(final String path) {
		this.uploadingPath = path;
	}
	
	/**
	 * 是否强制显示上传标记
	 * @param isRefreshing 是否强制显示
	 */
	public final void setRefreshing(final boolean isRefreshing) {
		this.refreshing = isRefreshing;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ListAdapter#getCount()
	 */
	@Override
	public final int getCount() {
		int count = pictures == null ? 0 : pictures.size();
		return showAddButton ? ++count: count;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ListAdapter#getItem(int)
	 */
	@Override
	public final Object getItem(int position) {
		UgcTask.PicItem picItem = null;
		if(!showAddButton || position != 0){
			if (pictures != null) {
				if (position >= 0 && position < getCount()) {
					// With three pictures the count is four: position 1 reads index 2 and position
					// 3 reads index 0, while position 0 returns null for the add tile.
					position = pictures.size() - position;
					picItem = pictures.get(position);
				}
			}
		}
		return picItem;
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
		UgcViewHolder holder = null;
		if (convertView == null) {
			holder = new UgcViewHolder(this, (byte) 0);
			convertView = LayoutInflater.from(context).inflate(R.layout.ugc_task_step3_item, parent, false);
			holder.imageView = (ImageView) convertView.findViewById(R.id.ugc_task_step3_item_image);
            holder.uploadView = (ImageView) convertView.findViewById(R.id.ugc_task_step3_item_upload);
			convertView.setTag(holder);
		}else{
			holder = (UgcViewHolder) convertView.getTag();
		}
		// A recycled cell may still be running the uploading animation, so it is stopped before
		// the cell is rebound.
		if (holder.uploadView.getBackground() instanceof AnimationDrawable) {
			final AnimationDrawable ad = (AnimationDrawable) holder.uploadView.getBackground();
			ad.stop();
		}
		if(position > 0){
			final UgcTask.PicItem picItem = (UgcTask.PicItem) getItem(position);
			bitmapCache.display(context.getResources(), picItem.getPath(), holder.imageView, placeholder);
			
			holder.uploadView.setVisibility(View.VISIBLE);
			if(uploadingPath != null && uploadingPath.equals(picItem.getPath())){
				// A fresh drawable is set and started for the cell whose path matches the
				// uploading one; the stop above halts it once the cell is reused.
				final AnimationDrawable ad = (AnimationDrawable) context.getResources().getDrawable(R.drawable.fq_dish_gallery_uploading);
				holder.uploadView.setBackgroundDrawable(ad);
				ad.start();
			}else{
				holder.uploadView.setBackgroundResource(R.drawable.fq_dish_gallery_grid_upload);
				if (picItem.isUploaded()) {
					holder.uploadView.setVisibility(View.INVISIBLE);
				} else {
					holder.uploadView.setVisibility(View.VISIBLE);
				}
			}
			// Refreshing overrides both branches above, replacing any animation background with
			// the static icon and showing it even for uploaded pictures.
			if(this.refreshing){
				holder.uploadView.setBackgroundResource(R.drawable.fq_dish_gallery_grid_upload);
				holder.uploadView.setVisibility(View.VISIBLE);
			}
		}else{
			// The add tile hides the upload marker that a recycled picture cell may have shown.
			holder.imageView.setImageResource(R.drawable.fq_ugc_task_grid_add);
			holder.uploadView.setVisibility(View.INVISIBLE);
		}
		return convertView;
    }
}
