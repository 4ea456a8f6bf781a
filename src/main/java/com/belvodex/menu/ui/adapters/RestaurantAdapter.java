/*
 * Lists restaurants with name, address, category, heat rating, distance, price and optional
 * badges. The constructor and setRestaurants copy the given list into an internal list. Later
 * changes to the caller's list are therefore not seen until setRestaurants is called again.
 * hideExtraInfo switches every row bound afterwards to a compact form that hides the task, card,
 * coupon and ever badges and shows the icon view. It does not notify the list, so rows already
 * shown keep their state until they are rebound.
 */
package com.belvodex.menu.ui.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.ui.views.HotLinearlayout;
import com.dortefen.android.lib.util.commons.LogTags;

import java.util.ArrayList;
import java.util.List;

public class RestaurantAdapter extends BaseAdapter {
	private static final String TAG = LogTags.makeLogTag(RestaurantAdapter.class);
	private Context context;
	/**
	 * Starts as true; once hideExtraInfo clears it, nothing sets it back.
	 */
	private boolean extraInfoVisible = true;
	private LayoutInflater inflater;
	private List<RestaurantBean> restaurants = new ArrayList();

	public RestaurantAdapter(Context context,
			List<RestaurantBean> list) {
		this.context = context;
		inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		if (list != null)
			restaurants.addAll(list);
	}

	public final void hideExtraInfo() {
		extraInfoVisible = false;
	}

	public final void setRestaurants(List<RestaurantBean> list) {
		// Clearing first means a null list leaves the adapter empty.
		restaurants.clear();
		if (list != null) {
			restaurants.addAll(list);
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		if (this.restaurants == null)
			return 0;
		return this.restaurants.size();
	}

	public Object getItem(int position) {
		return restaurants.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		RestaurantViewHolder holder;
		// Rows inflated here are tagged with their holder; a non-null convertView is assumed to
		// carry one.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.restaurant_list_itemview,
					parent, false);
			holder = new RestaurantViewHolder();
			holder.nameText = ((TextView) convertView
					.findViewById(R.id.restaurant_list_item_ctname));

			holder.addressText = ((TextView) convertView
					.findViewById(R.id.restaurant_list_item_ctaddress));

			holder.categoryText = ((TextView) convertView
					.findViewById(R.id.restaurant_list_item_categoryname));

			holder.distanceText = ((TextView) convertView
					.findViewById(R.id.restaurant_list_item_distance));

			holder.scoreView = ((HotLinearlayout) convertView
					.findViewById(R.id.restaurant_list_item_ctscore));

			holder.everIcon = ((ImageView) convertView
					.findViewById(R.id.restaurant_list_item_ever));

			holder.priceText = ((TextView) convertView
					.findViewById(R.id.restaurant_list_item_price));

			holder.cardText = ((TextView) convertView
					.findViewById(R.id.restaurant_list_item_card));

			holder.taskStatusView = convertView
					.findViewById(R.id.restaurant_list_item_task_stauts);
			holder.couponView = convertView
					.findViewById(R.id.restaurant_list_item_coupon);
			holder.iconView = convertView
					.findViewById(R.id.restaurant_list_item_icon);
			convertView.setTag(holder);
		} else {
			holder = (RestaurantViewHolder) convertView.getTag();
		}

		holder.position = position;
		// Every field is rewritten on each bind, so a recycled row shows nothing of its previous
		// restaurant.
		RestaurantBean restaurant = (RestaurantBean) this.restaurants.get(position);
		holder.nameText.setText(restaurant.getCtname());
		holder.addressText.setText(restaurant.getCtaddress());
		holder.categoryText.setText(restaurant.getCategoryname());

		
		// getHeatdegree should be a decimal integer string. Null, empty or other text gives a
		// rating of 0.
		int value = 0;
		try {
			value = Integer.parseInt(restaurant.getHeatdegree()) ;
		} catch (NumberFormatException e) {
			value = 0;
		}
		
		// Example: "4" gives a rating of 4, while "4.5" or null gives 0.
		holder.scoreView.setRating(value);
		holder.distanceText.setText(restaurant.getDistance());
		String str = restaurant.getPrice();
		// An empty price or "0" hides the price line; otherwise the price is formatted through the
		// string resource.
		if (TextUtils.isEmpty(str) || "0".equals(str)) {
			holder.priceText.setVisibility(View.GONE);
		} else {
			holder.priceText.setVisibility(View.VISIBLE);
			String text = context.getString(R.string.restaurant_list_item_price, str);
			// highlight the currency sign and amount inside the formatted text
			String price =  "\uffe5"+ str;
			TextView priceTextView = holder.priceText;
			SpannableStringBuilder builder = new SpannableStringBuilder(text);
			int startIndex = text.indexOf(price);
			if (startIndex >= 0) {
				// With EXCLUSIVE_INCLUSIVE, text inserted right after the span also takes the
				// colour.
				builder.setSpan(
						new ForegroundColorSpan(context.getResources().getColor(
								R.color.dishes_chooser_listitem_label)),
						startIndex, startIndex + price.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			priceTextView.setText(builder);
		}
		if (extraInfoVisible) {
			value = restaurant.getTaskstatus();
			// A task status of 1 or 2 shows the task badge; any other value hides it.
			if (2 == value || 1 == value) { 
				holder.taskStatusView.setVisibility(View.VISIBLE);
			} else {
				holder.taskStatusView.setVisibility(View.GONE);
			}
			
			if (restaurant.getCardEntranceInfo() != null) {
				holder.cardText.setVisibility(View.VISIBLE);
			} else {
				holder.cardText.setVisibility(View.GONE);
			}
			
			if (restaurant.getCouponIntro() != null) {
				holder.couponView.setVisibility(View.VISIBLE);
			} else {
				holder.couponView.setVisibility(View.GONE);
			}
			
			// INVISIBLE rather than GONE, so the icon's space stays reserved and the row layout
			// does not shift.
			if (restaurant.getEvertag() > 0) {
				holder.everIcon.setVisibility(View.VISIBLE);
			} else {
				holder.everIcon.setVisibility(View.INVISIBLE);
			}
			holder.iconView.setVisibility(View.GONE);
		} else {
			// Compact form: only the icon view shows, and the ever icon still keeps its space.
			holder.iconView.setVisibility(View.VISIBLE);
			holder.taskStatusView.setVisibility(View.GONE);
			holder.cardText.setVisibility(View.GONE);
			holder.couponView.setVisibility(View.GONE);
			holder.everIcon.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}
}
