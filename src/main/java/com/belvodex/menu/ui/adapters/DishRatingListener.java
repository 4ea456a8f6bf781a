package com.belvodex.menu.ui.adapters;

/**
 * 订单菜品评价监听: what the rows of an order and its rating bar report. dishId is the raw id for
 * an order of type 0 and the tidishes id otherwise.
 */
public interface DishRatingListener {
	void onDishRated(long dishId, int rank);

	void onDishCommented(long dishId, String dishName, String text, int rank,
			long tidishesid, int isorder);

	void onDishServiceRated(long dishId, int rank);

	void onDishEnvironmentRated(long dishId, int rank);
}
