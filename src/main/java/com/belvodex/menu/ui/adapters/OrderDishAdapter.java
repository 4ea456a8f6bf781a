/*
 * When a prompt view is set every position shifts by one: position 0 is the prompt, dish n sits at
 * position n+1, and the prompt has its own view type so it is never handed a recycled dish row.
 * Rank and comment updates find their bean by the id dishIdOf picks for the order type, then
 * redraw the list. A like click does not change the bean; it only reports to the listener, and the
 * row changes once updateDishRank is called.
 */
package com.belvodex.menu.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.menu.beans.OrderDishBean;
import com.belvodex.menu.common.PriceFormatter;

import java.util.List;

/**
 * 订单详情菜品列表: one row per ordered dish with its name, price and count, its comment, and a
 * like button that reports the dish's new rank (1 liked, 0 not) to the rating listener. An
 * optional prompt view sits above the dishes as the first row.
 */
public final class OrderDishAdapter extends BaseAdapter {

	private final Context context;
	private final List<OrderDishBean> dishes;
	/**
	 * 0 for an order made in the app; its dishes are matched by raw id, others by tidishes id.
	 */
	private final int orderType;
	private View promptView;
	/**
	 * Package-visible so OrderDishLikeListener can read it; while null, like clicks do nothing.
	 */
	DishRatingListener ratingListener;

	public OrderDishAdapter(Context context, List<OrderDishBean> dishes, int orderType) {
		this.context = context;
		this.dishes = dishes;
		this.orderType = orderType;
	}

	public final void setRatingListener(DishRatingListener listener) {
		this.ratingListener = listener;
	}

	/**
	 * null removes the prompt row.
	 */
	public final void setPromptView(View view) {
		promptView = view;
		notifyDataSetChanged();
	}

	public final boolean hasPromptView() {
		return promptView != null;
	}

	final long dishIdOf(OrderDishBean dish) {
		// With orderType 0 a dish with raw id 12 and tidishes id 40 is found by 12; with any other
		// type by 40.
		return orderType == 0 ? dish.getRaw_id() : dish.getTidishesid();
	}

	private OrderDishBean findDish(long dishId) {
		for (OrderDishBean dish : dishes) {
			// The first match wins if two dishes share an id.
			if (dishIdOf(dish) == dishId) {
				return dish;
			}
		}
		return null;
	}

	public final void updateDishRank(long dishId, int rank) {
		OrderDishBean dish = findDish(dishId);
		// An unknown id is ignored without a redraw.
		if (dish != null) {
			dish.setEvaluaterank(rank);
			notifyDataSetChanged();
		}
	}

	public final void updateDishComment(long dishId, String text) {
		OrderDishBean dish = findDish(dishId);
		if (dish != null) {
			dish.setDishcomment(text);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// For example, 3 dishes with a prompt give 4 rows.
		return promptView == null ? dishes.size() : dishes.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		if (promptView == null) {
			return dishes.get(position);
		}
		// Position 0 has no bean, so callers must not treat it as a dish.
		return position == 0 ? null : dishes.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return promptView != null && position == 0 ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == 1) {
			// The same prompt view is returned every time and convertView is ignored for it.
			return promptView;
		}
		OrderDishHolder holder;
		// The tag check turns away a recycled view that is not a dish row.
		if (convertView == null || !(convertView.getTag() instanceof OrderDishHolder)) {
			holder = new OrderDishHolder();
			convertView = createRow(holder);
			convertView.setTag(holder);
		} else {
			holder = (OrderDishHolder) convertView.getTag();
		}
		OrderDishBean dish = (OrderDishBean) getItem(position);
		String name = dish.getName();
		if (!TextUtils.isEmpty(dish.getMethod())) {
			name = name + " [" + dish.getMethod() + "]";
		}
		holder.nameText.setText(name);
		String price = "\u00A5" + PriceFormatter.format(dish.getPrice());
		// The unit is added only when non-empty, so a dish without one shows just the price and
		// count.
		if (!TextUtils.isEmpty(dish.getUnit())) {
			price = price + "/" + dish.getUnit();
		}
		holder.priceText.setText(price + "  \u00D7" + dish.getCount());
		if (TextUtils.isEmpty(dish.getDishcomment())) {
			// Visibility is set both ways because a recycled row may still show another dish's
			// comment.
			holder.commentText.setVisibility(View.GONE);
		} else {
			holder.commentText.setVisibility(View.VISIBLE);
			holder.commentText.setText(dish.getDishcomment());
		}
		// Any rank above 0 counts as liked, matching the toggle that sends 0 for liked dishes and
		// 1 otherwise.
		boolean liked = dish.getEvaluaterank() > 0;
		holder.likeText.setText(liked ? "\u5DF2\u8D5E" : "\u8D5E");
		holder.likeText.setTextColor(liked ? Color.rgb(0xFF, 0x66, 0x00) : Color.GRAY);
		holder.likeText.setOnClickListener(new OrderDishLikeListener(this, dish));
		return convertView;
	}

	private View createRow(OrderDishHolder holder) {
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				context.getResources().getDisplayMetrics());
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(padding, padding, padding, padding);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		holder.nameText = new TextView(context);
		holder.nameText.setTextColor(Color.rgb(0x33, 0x33, 0x33));
		holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		holder.priceText = new TextView(context);
		holder.priceText.setTextColor(Color.GRAY);
		holder.priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		holder.commentText = new TextView(context);
		holder.commentText.setTextColor(Color.rgb(0x66, 0x66, 0x66));
		holder.commentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		texts.addView(holder.nameText);
		texts.addView(holder.priceText);
		texts.addView(holder.commentText);
		row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		holder.likeText = new TextView(context);
		holder.likeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		// Half the row padding above and below and none on the right, since the row already pads
		// that side.
		holder.likeText.setPadding(padding, padding / 2, 0, padding / 2);
		row.addView(holder.likeText);
		return row;
	}

	static final class OrderDishHolder {
		TextView nameText;
		TextView priceText;
		TextView commentText;
		TextView likeText;
	}
}
