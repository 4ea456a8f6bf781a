/*
 * Parses a dish-name suggestion response into a DishSuggestionResultBean, copying status,
 * statusmsg and the dishesnamelist strings when present. Null or empty input yields null, and text
 * that is not a JSON object throws JSONException.
 */
package com.belvodex.menu.parser;

import android.text.TextUtils;

import com.belvodex.menu.beans.DishSuggestionResultBean;
import com.dortefen.appcommons.json.AbstractJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 获取菜品联想结果解析器
 * 
 */
public final class DishSuggestionParser extends AbstractJsonParser<DishSuggestionResultBean> {

	@Override
	public final DishSuggestionResultBean parse(
			String json) throws JSONException {
		DishSuggestionResultBean res = null;
		if (!TextUtils.isEmpty(json)) {
			res = new DishSuggestionResultBean();
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.has("status")) {
				// Status is read with getInt, so a non-numeric value throws and aborts the parse.
				res.setStatus(jsonObject.getInt("status"));
			}
			if (jsonObject.has("statusmsg")) {
				res.setStatusmsg(jsonObject.getString("statusmsg"));
			}

			if (jsonObject.has("dishesnamelist")) {
				List<String> dishesnamelist = new ArrayList<String>();
				JSONArray jsonArray = jsonObject.getJSONArray("dishesnamelist");
				// getString returns numeric elements as text, and an empty array still sets an
				// empty list.
				for (int i = 0; i < jsonArray.length(); i++) {
					dishesnamelist.add(jsonArray.getString(i));
				}
				res.setDishesnamelist(dishesnamelist);
			}
		}

		return res;
	}

}
