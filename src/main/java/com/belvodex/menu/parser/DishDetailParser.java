/*
 * Parses one dish's detail JSON into a DishDetailList, copying each top-level key that is present
 * into the matching field. It also builds the dish's comment list by handing each element of
 * "commentvos" to CommentParser.parseComment. Keys that are absent leave their fields untouched,
 * and a malformed value throws JSONException out of parse.
 */
package com.belvodex.menu.parser;

import android.text.TextUtils;

import com.belvodex.menu.beans.CommentInfo;
import com.belvodex.menu.beans.DishDetailList;
import com.dortefen.appcommons.json.AbstractJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DishDetailParser extends AbstractJsonParser<DishDetailList> {
	
	@Override
	public final DishDetailList parse(String str) throws JSONException {
		DishDetailList detailInfo = null;
		// Null or empty input returns null.
		if (!TextUtils.isEmpty(str)) {
			detailInfo = new DishDetailList();
			JSONObject jsonObject = new JSONObject(str);

			if (jsonObject.has("statusmsg"))
				detailInfo.setStatusmsg(jsonObject.getString("statusmsg"));
			// Status is read as a string here, while the other parsers read it as an int.
			// getString accepts a number and yields its text, so 0 becomes "0".
			if (jsonObject.has("status"))
				detailInfo.setStatus(jsonObject.getString("status"));

			if (jsonObject.has("commentvos")) {
				List<CommentInfo> commentList = new ArrayList<CommentInfo>();
				CommentParser commentParser = new CommentParser();
				JSONArray jsonArray = jsonObject.getJSONArray("commentvos");
				for (int i = 0; i < jsonArray.length(); i++) {
					// getString on an object element yields its JSON text, which parseComment then
					// parses again. An empty-string element adds a null entry to the list, and a
					// malformed element throws and abandons the whole parse.
					commentList.add(CommentParser.parseComment(jsonArray.getString(i)));
				}
				detailInfo.setCommentlist(commentList);
			}

			if (jsonObject.has("restaurantid"))
				detailInfo.setRestaurantid(jsonObject.getString("restaurantid"));
			if (jsonObject.has("dishesid"))
				detailInfo.setDishesid(jsonObject.getLong("dishesid"));
			if (jsonObject.has("classshow"))
				detailInfo.setClassshow(jsonObject.getString("classshow"));
			if (jsonObject.has("classshowname"))
				detailInfo.setClassshowname(jsonObject.getString("classshowname"));
			if (jsonObject.has("category"))
				detailInfo.setCategory(jsonObject.getInt("category"));
			if (jsonObject.has("categoryname"))
				detailInfo.setCategoryname(jsonObject.getString("categoryname"));
			if (jsonObject.has("cityid"))
				detailInfo.setCityid(jsonObject.getInt("cityid"));
			if (jsonObject.has("dishesname"))
				detailInfo.setDishesname(jsonObject.getString("dishesname"));
			if (jsonObject.has("price"))
				detailInfo.setPrice(jsonObject.getDouble("price"));
			if (jsonObject.has("unit"))
				detailInfo.setUnit(jsonObject.getString("unit"));
			if (jsonObject.has("dishesrank"))
				detailInfo.setDishesrank(jsonObject.getString("dishesrank"));
			if (jsonObject.has("hitcount"))
				detailInfo.setHitcount(jsonObject.getInt("hitcount"));
			if (jsonObject.has("praisecount"))
				detailInfo.setPraisecount(jsonObject.getInt("praisecount"));
			if (jsonObject.has("dishclassifyid"))
				detailInfo.setDishclassifyid(jsonObject.getLong("dishclassifyid"));
			if (jsonObject.has("mainmaterial"))
				detailInfo.setMainmaterial(jsonObject.getString("mainmaterial"));
			if (jsonObject.has("auxiliarymaterial"))
				detailInfo.setAuxiliarymaterial(jsonObject.getString("auxiliarymaterial"));
			if (jsonObject.has("taste"))
				detailInfo.setTaste(jsonObject.getString("taste"));
			if (jsonObject.has("heat"))
				detailInfo.setHeat(jsonObject.getString("heat"));
			if (jsonObject.has("heatdesc"))
				detailInfo.setHeatdesc(jsonObject.getString("heatdesc"));
			if (jsonObject.has("heatdescicon"))
				detailInfo.setHeatdescicon(jsonObject.getString("heatdescicon"));
			if (jsonObject.has("heatstar"))
				detailInfo.setHeatstar(jsonObject.getString("heatstar"));
			if (jsonObject.has("discription"))
				detailInfo.setDiscription(jsonObject.getString("discription"));
			if (jsonObject.has("label"))
				detailInfo.setLabel(jsonObject.getString("label"));

		}
		// The result holds only the keys the server sent; every other field stays at its default.
		return detailInfo;
	}
}
