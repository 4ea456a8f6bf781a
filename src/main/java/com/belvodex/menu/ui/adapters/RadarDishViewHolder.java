/*
 * Caches the views of one radar row; position tells onImageLoaded which item the row currently
 * shows.
 */
package com.belvodex.menu.ui.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.menu.ui.views.CircleImageView;

public final class RadarDishViewHolder {
	TextView commentText;
	TextView distanceText;
	CircleImageView dishImage;
	TextView nameText;
	public int position;
	TextView restaurantText;
	ImageView faqieIcon;
}
