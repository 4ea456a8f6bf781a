/*
 * Writes a new local order on a background thread and reports the result to a Handler.
 * doInBackground builds an OrderBean from the dishes, restaurant, user and city: prices, a
 * classification summary, converted dish rows, the device id, is_order 0 and not uploaded. It
 * inserts the order through OrderDao and returns the new row id, or -1 if no Uri comes back.
 * onPostExecute then sends that id to the handler.
 */
package com.belvodex.menu.business;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.belvodex.menu.api.OrderDao;
import com.belvodex.menu.beans.DishBean;
import com.belvodex.menu.beans.OrderBean;
import com.belvodex.menu.beans.OrderDishBean;
import com.belvodex.menu.beans.RestaurantBean;
import com.belvodex.menu.common.ServiceLocator;
import com.dortefen.android.lib.util.device.DeviceInfo;

import java.util.ArrayList;
import java.util.Collections;

/**
 * <p>
 * 描述：保存到订单中
 */
final class OrderSaveTask extends AsyncTask<Object, Object, Object> {
	@Override
	protected final Object doInBackground(Object[] params) {
		// Stays -1 when the insert returns no Uri.
		long id = -1;

		OrderDao ds = ServiceLocator.getMenuService(context);
		// 点菜单写入订单
		Collections.sort(dishes);
		OrderBean order = new OrderBean();
		order.setUser_id(userId);
		order.setAdd_time(System.currentTimeMillis());
		order.setModity_time(-1L);
		order.setTotal_price(OrderDataHelper.totalPrice(dishes));
		order.setAverage_price(OrderDataHelper.averagePrice(dishes,
				restaurant.getPeoplenum()));
		order.setPurpose(restaurant.getPurpose());
		order.setRestaurant_template(restaurant.getTemplate());
		order.setRestaurant_id(restaurant.getId());
		order.setRestaurant_name(restaurant.getCtname());
		order.setCity_id(cityId);
		ArrayList<OrderDishBean> orderDishes = new ArrayList<OrderDishBean>();
		// Raw-list cast: an element that is not a DishBean fails here with ClassCastException.
		for (DishBean dishBean : (ArrayList<DishBean>) dishes) {
			orderDishes.add(OrderDataHelper.toOrderDish(dishBean));
		}
		order.setClassification_count(OrderDataHelper
				.buildClassificationSummary(dishes, false));
		order.setDishes(orderDishes);
		order.setDevice_id(DeviceInfo.getDeviceId(context));
		order.setPeople_number(restaurant.getPeoplenum());
		order.setUploaded(false);
		order.setRecommendBtn(restaurant.getRecommendbtn());
		order.setIs_order(isOrder);
		Uri uri = ds.insertOrder(order);
		if (uri != null) {
			// The row id is parsed from the last path segment of the returned Uri.
			id = ContentUris.parseId(uri);
		}
		// Autoboxed to Long, which onPostExecute casts back.
		return id;
	}

	final Context context;
	final ArrayList dishes;
	final String userId;
	final RestaurantBean restaurant;
	final int cityId;
	final int isOrder;
	final Handler handler;

	/** 保存到本地订单 */
	OrderSaveTask(Context context, ArrayList dishes, String userId,
			RestaurantBean restaurant, int cityId, Handler handler) {
		this.context = context;
		this.dishes = dishes;
		this.userId = userId;
		this.restaurant = restaurant;
		this.cityId = cityId;
		// This constructor always saves with is_order 0.
		this.isOrder = 0;
		this.handler = handler;
	}

	protected final void onPostExecute(Object rs) {
		Long rowId = (Long) rs;

		// With no handler, the result is dropped.
		if (handler != null) {
			Message msg = new Message();
			// what is 0 for success and failure alike. A receiver tells them apart by obj being
			// -1.
			msg.what = 0;
			msg.obj = rowId;
			handler.sendMessage(msg);
		}
	}
}
