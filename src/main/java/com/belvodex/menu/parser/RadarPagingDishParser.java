/*
 * Reads a nearby-food page into a RadarPagingDishListBean. Each surroundfoodlist element becomes a
 * SurroundingFoodInfo; then status, statusmsg and iflastpage are copied, all as text. Nothing is
 * caught, so malformed JSON or a list element that is not an object reaches the caller.
 */
package com.belvodex.menu.parser;

import android.text.TextUtils;

import com.belvodex.menu.beans.RadarPagingDishListBean;
import com.belvodex.menu.beans.SurroundingFoodInfo;

import com.dortefen.appcommons.json.AbstractJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 附近有些什么Json解析 */
public final class RadarPagingDishParser extends AbstractJsonParser<RadarPagingDishListBean> {

	@Override
	public final RadarPagingDishListBean parse(String json) throws JSONException {
		RadarPagingDishListBean radarpagingdishlistbean = null;

		if (TextUtils.isEmpty(json)) {
			return null;
		}

		radarpagingdishlistbean = new RadarPagingDishListBean();
		JSONObject obj = new JSONObject(json);

		if (obj.has("surroundfoodlist")) {
			JSONArray surroundfoodlist = obj.getJSONArray("surroundfoodlist");
			List<SurroundingFoodInfo> list = new ArrayList<SurroundingFoodInfo>();
			// Every element adds an item even when it has none of the known keys, so the list
			// matches the array length.
			for (int i = 0; i < surroundfoodlist.length(); i++) {
				JSONObject json_TJ_DataList = surroundfoodlist.getJSONObject(i);
				SurroundingFoodInfo surroundfoodlistbean = new SurroundingFoodInfo();

				// getString turns numbers into text, so a numeric id, or a distance such as 1.5,
				// is stored as "1.5".
				if (json_TJ_DataList.has("id"))
					surroundfoodlistbean.setId(json_TJ_DataList.getString("id"));

				if (json_TJ_DataList.has("ctname"))
					surroundfoodlistbean.setCtname(json_TJ_DataList.getString("ctname"));

				if (json_TJ_DataList.has("dishesid"))
					surroundfoodlistbean.setDishesid(json_TJ_DataList.getString("dishesid"));

				if (json_TJ_DataList.has("dishesname"))
					surroundfoodlistbean.setDishesname(json_TJ_DataList.getString("dishesname"));

				if (json_TJ_DataList.has("distance"))
					surroundfoodlistbean.setDistance(json_TJ_DataList.getString("distance"));

				if (json_TJ_DataList.has("comment"))
					surroundfoodlistbean.setComment(json_TJ_DataList.getString("comment"));

				if (json_TJ_DataList.has("pic"))
					surroundfoodlistbean.setPic(json_TJ_DataList.getString("pic"));

				list.add(surroundfoodlistbean);
			}
			radarpagingdishlistbean.setSurroundfoodlist(list);
		}

		// A missing key leaves its setter uncalled. iflastpage is kept as text, not as a boolean.
		if (obj.has("status"))
			radarpagingdishlistbean.setStatus(obj.getString("status"));

		if (obj.has("statusmsg"))
			radarpagingdishlistbean.setStatusmsg(obj.getString("statusmsg"));

		if (obj.has("iflastpage"))
			radarpagingdishlistbean.setIflastpage(obj.getString("iflastpage"));

		return radarpagingdishlistbean;
	}
}
