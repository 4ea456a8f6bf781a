/*
 * Builds an OrderBean from an order reply. Status and statusmsg are read whenever present, but the
 * order fields and its dish list are read only when status is 0. Dish entries are decoded with
 * Gson into DishListParamsBean objects, and each is converted through
 * OrderDataHelper.toOrderDishFromParams. Nothing is caught, so JSON and Gson errors go to the
 * caller.
 */
package com.belvodex.menu.parser;

import android.text.TextUtils;

import com.belvodex.menu.beans.DishListParamsBean;
import com.belvodex.menu.beans.OrderBean;
import com.belvodex.menu.beans.OrderDishBean;
import com.belvodex.menu.business.OrderDataHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortefen.appcommons.json.AbstractJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class OrderParser extends AbstractJsonParser<OrderBean> {

	@Override
	public final OrderBean parse(String json) throws JSONException {
		OrderBean entity = null;
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		entity = new OrderBean();
		JSONObject object = new JSONObject(json);
		if (object.has("status"))
			entity.setStatus(object.getInt("status"));
		if (object.has("statusmsg"))
			entity.setStatusmsg(object.getString("statusmsg"));
		// If status is absent, this test depends on the bean's default status. Several server keys
		// land under different bean names, such as orderid in raw_id and consumerdishestype in
		// classification_count.
		if (entity.getStatus() == 0) {
			if (object.has("orderid"))
				entity.setRaw_id(object.getLong("orderid"));
			if (object.has("consumerdishestype"))
				entity.setClassification_count(object.getString("consumerdishestype"));
			if (object.has("cityid"))
				entity.setCity_id(object.getInt("cityid"));
			if (object.has("mobileid"))
				entity.setDevice_id(object.getString("mobileid"));
			if (object.has("template"))
				entity.setRestaurant_template(object.getString("template"));
			if (object.has("restaurantid"))
				entity.setRestaurant_id(object.getString("restaurantid"));
			if (object.has("restaurantname"))
				entity.setRestaurant_name(object.getString("restaurantname"));
			if (object.has("peoplenum"))
				entity.setPeople_number(object.getInt("peoplenum"));
			if (object.has("purpose"))
				entity.setPurpose(object.getInt("purpose"));
			if (object.has("consumerprice"))
				entity.setTotal_price(object.getDouble("consumerprice"));
			if (object.has("averageprice"))
				entity.setAverage_price(object.getDouble("averageprice"));
			if (object.has("clientaddtime"))
				entity.setAdd_time(object.getLong("clientaddtime"));
			if (object.has("clientupdatetime"))
				entity.setModity_time(object.getLong("clientupdatetime"));
			if (object.has("disheslist")) {
				ArrayList<OrderDishBean> orderDishes = new ArrayList<OrderDishBean>();
				Gson gson = new Gson();
				TypeToken<List<DishListParamsBean>> type = new TypeToken<List<DishListParamsBean>>() {
				};
				// getString returns the text of the value, so disheslist works whether it arrives
				// as an array or as a string holding one. Gson yields null for the text null, and
				// the check below then leaves an empty dish list.
				List<DishListParamsBean> dishes_params = gson.fromJson(object.getString("disheslist"), type.getType());
				if (dishes_params != null)
				for(DishListParamsBean dishListParamsBean:dishes_params){
					orderDishes.add(OrderDataHelper
							.toOrderDishFromParams(dishListParamsBean));
				}
				entity.setDishes(orderDishes);
			}
		}
		return entity;
	}

}
