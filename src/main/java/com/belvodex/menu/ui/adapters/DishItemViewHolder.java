/*
 * Caches the widgets of a collapsed dish row. createVisibleView builds one per inflated row and
 * stores it as the row's tag, and onImageLoaded finds it there to swap in a loaded picture.
 */
package com.belvodex.menu.ui.adapters;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 当前菜的展示列表的列表项目布局中的控件数据holder。不属于任何分类标题。
 */
public final class DishItemViewHolder {
	public ImageView selectedIcon;
    public ImageView picImage;
    public TextView nameText;
    public TextView hitCountText;
    public TextView labelText;
    public TextView priceText;
    public ImageView recommendIcon;
    public TextView recommendReasonText;
    public TextView commentText;
    public ImageView likeImage;
    public int position;
    public ImageView likeIcon;
    public ImageView noImage;
}
