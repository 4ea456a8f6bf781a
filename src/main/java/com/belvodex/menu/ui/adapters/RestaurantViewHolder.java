/*
 * Caches a restaurant row's views, found once when the row is inflated; position holds the last
 * position bound to the row.
 */
package com.belvodex.menu.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.menu.ui.views.HotLinearlayout;

public final class RestaurantViewHolder {
	public TextView addressText;
	public TextView categoryText;
	public TextView cardText;
	public View couponView;
	public TextView distanceText;
	public ImageView everIcon;
	public View iconView;
	public TextView nameText;
	public TextView priceText;
	public int position;
	public HotLinearlayout scoreView;
	public View taskStatusView;
}
