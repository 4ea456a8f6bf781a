package com.belvodex.menu.ui.adapters;

import android.view.View;

import com.belvodex.menu.beans.OrderDishBean;

/**
 * The like button of an order row: a liked dish (rank 1) goes back to 0, any other to 1.
 */
final class OrderDishLikeListener implements View.OnClickListener {
	final OrderDishAdapter adapter;
	final OrderDishBean dish;

	OrderDishLikeListener(OrderDishAdapter adapter, OrderDishBean dish) {
		this.adapter = adapter;
		this.dish = dish;
	}

	@Override
	public final void onClick(View v) {
		if (adapter.ratingListener != null) {
			int rank = dish.getEvaluaterank() > 0 ? 0 : 1;
			adapter.ratingListener.onDishRated(adapter.dishIdOf(dish), rank);
		}
	}
}
