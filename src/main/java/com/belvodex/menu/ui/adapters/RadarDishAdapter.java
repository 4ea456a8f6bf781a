/*
 * Shows nearby dishes as list rows with a round dish image, the dish and restaurant names, a
 * comment, a distance and a rotating icon. Items only build up through addItems into one internal
 * list. That list is handed to the image-list base through setItems, so the base and getView read
 * the same list. When an image arrives, onImageLoaded updates only the visible row showing that
 * position instead of rebinding the whole list.
 */
package com.belvodex.menu.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.SurroundingFoodInfo;
import com.belvodex.menu.ui.views.CircleImageView;
import com.dortefen.appcommons.imagecache.ImageListAdapter;

import java.util.ArrayList;
import java.util.List;

public final class RadarDishAdapter
		extends ImageListAdapter<SurroundingFoodInfo> {
	private LayoutInflater inflater;
	private List<SurroundingFoodInfo> items3 = new ArrayList<SurroundingFoodInfo>();
	private ListView listView;

	public RadarDishAdapter(Context context, ListView listView) {
		super(context, 30, 3);
		this.listView = listView;
		inflater = LayoutInflater.from(context);
		setItems(items3);
	}

	@Override
	public final void onImageLoaded(int position, Bitmap bitmap) {
		if (listView == null) {
			super.notifyDataSetChanged();
		} else {
			int childCount = listView.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View view = listView.getChildAt(i);
				Object tag = view.getTag();
				if (tag instanceof RadarDishViewHolder) {
					RadarDishViewHolder holder = (RadarDishViewHolder) tag;
					if (holder.position == position) {
						if (bitmap != null) {
							holder.dishImage.setImageBitmap(bitmap);
						} else {
							holder.dishImage.setImageResource(R.drawable.radar_default_bg);
						}
					}
				}
			}
		}
	}

	public final void addItems(List<SurroundingFoodInfo> items) {
		// A null argument adds nothing but still notifies, so the list is rebound anyway.
		if ((items3 != null) && (items != null)) {
			items3.addAll(items);

		}
		notifyDataSetChanged();
	}

	@Override
	public final String getImageUrl(int position) {
		// Returns the item's picture URL, or an empty string when it has none.
		Object item = getFood(position);
		if ((item instanceof SurroundingFoodInfo)) {
			String pic = ((SurroundingFoodInfo) item).getPic();
			if (!TextUtils.isEmpty(pic)) {
				return pic;
			}
		}
		return "";
	}

	public final SurroundingFoodInfo getFood(int index) {
		return (SurroundingFoodInfo) items3.get(index);
	}

	public final int getCount() {
		return items3.size();
	}

	public final Object getItem(int index) {
		return getFood(index);
	}

	public final long getItemId(int index) {
		return index;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		RadarDishViewHolder holder = null;

		// A view is reused only if its tag is a RadarDishViewHolder; otherwise a new row is
		// inflated and tagged.
		if ((convertView != null) && (convertView.getTag() != null)
				&& ((convertView.getTag() instanceof RadarDishViewHolder))) {
			holder = (RadarDishViewHolder) convertView.getTag();
		} else {
			holder = new RadarDishViewHolder();

			convertView = inflater.inflate(R.layout.radar_dish_list_item,
					parent, false);

			holder.nameText = ((TextView) convertView
					.findViewById(R.id.radar_list_item_name));
			holder.restaurantText = ((TextView) convertView
					.findViewById(R.id.radar_list_item_restaurantname));
			holder.commentText = ((TextView) convertView
					.findViewById(R.id.radar_list_item_comment));
			holder.distanceText = ((TextView) convertView
					.findViewById(R.id.radar_list_item_distance));
			holder.dishImage = ((CircleImageView) convertView
					.findViewById(R.id.radar_list_item_dishimage));
			holder.faqieIcon = ((ImageView) convertView
					.findViewById(R.id.radar_faqie_inside));

			convertView.setTag(holder);
		}

		// Stored so that onImageLoaded can match an image that arrives later to the row now
		// showing this position.
		holder.position = position;
		SurroundingFoodInfo food = (SurroundingFoodInfo) items3.get(position);

		if (food.getDistance() != null) {
			holder.distanceText.setText(food.getDistance());
		} else {
			holder.distanceText.setText(null);
		}

		if (food.getComment() != null) {
			holder.commentText.setText(food.getComment());
		} else {
			holder.commentText.setText(null);
		}

		// The restaurant line reads "dish@restaurant" only when both names are non-empty; if
		// either is empty, the line is cleared.
		if ((TextUtils.isEmpty(food.getCtname()))
				|| (TextUtils.isEmpty(food.getDishesname()))) {
			holder.restaurantText.setText(null);
		} else {
			holder.restaurantText.setText(food
					.getDishesname()
					+ "@"
					+ food.getCtname());
		}

		if (food.getPic() != null) {
			// When bindImage returns 1 or 2, the default drawable is shown; other results leave
			// the view as bindImage set it.
			int loadState = super.bindImage(position, holder.dishImage);
			if ((loadState == 1) || (loadState == 2)) {
				holder.dishImage.setImageResource(R.drawable.radar_default_bg);
			}
		} else {
			holder.dishImage.setImageResource(R.drawable.radar_default_bg);
		}

		ImageView presentIcon = holder.faqieIcon;
		// each row gets its own rotation range derived from its position
		int fromDegrees = (position * 9) % 90;
		int toDegrees = 90 + (position * 100) % 270;
		RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees,
				toDegrees, RotateAnimation.RELATIVE_TO_SELF, 0.5F,
				RotateAnimation.RELATIVE_TO_SELF, 0.5F);
		rotateAnimation.setDuration(3000L);
		// fillAfter keeps the icon at its final angle after the 3-second animation ends.
		rotateAnimation.setFillAfter(true);
		presentIcon.startAnimation(rotateAnimation);
		presentIcon.invalidate();
		return convertView;
	}
}
