/*
 * Parses one page of a dish list: the dish array, a last-page flag, a total count and the response
 * status.
 */
package com.belvodex.menu.parser;

import android.text.TextUtils;

import com.belvodex.menu.beans.PagingDishListBean;
import com.dortefen.appcommons.json.AbstractJsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分页菜单集合
 */
public final class PagingDishListParser extends AbstractJsonParser<PagingDishListBean> {

	@Override
	public final PagingDishListBean parse(String str) throws JSONException {
		PagingDishListBean bean = null;
		if (!TextUtils.isEmpty(str)) {
			bean = new PagingDishListBean();
			JSONObject jsonObject = new JSONObject(str);
			if(jsonObject.has("dishesinfolist")){
				JSONArray array = jsonObject.getJSONArray("dishesinfolist");
				// The raw array is handed to DishJsonParser.parseDishList, and its result is
				// stored as is.
				bean.setDishesinfolist(DishJsonParser.parseDishList(array));
			}
			if (jsonObject.has("iflastpage")) {
				// Only an integer 1 marks the last page; any other number gives false, and a value
				// that cannot be converted to an int throws.
				bean.setIflastpage((jsonObject.getInt("iflastpage") == 1 ? true : false));
			}
			if (jsonObject.has("dishesnum")) {
				bean.setDishesnum(jsonObject.getInt("dishesnum"));
			}
			if (jsonObject.has("status")) {
				bean.setStatus(jsonObject.getInt("status"));
			}
			if (jsonObject.has("statusmsg")) {
				bean.setStatusmsg(jsonObject.getString("statusmsg"));
			}
		}
		// Null is returned for null or empty input, so callers must check for it before paging.
		return bean;
	}

}
