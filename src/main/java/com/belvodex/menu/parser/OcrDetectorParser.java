/*
 * Maps a flat JSON dish record onto an OCRDetectorBean field by field, copying each key only when
 * it is present. It also gathers the text of every commentvos entry into the bean's comment list.
 * All failures are swallowed inside parseOcrDetector, so the caller never sees an exception: it
 * gets null for empty input, or a bean that may be only partly filled.
 */
package com.belvodex.menu.parser;

import android.text.TextUtils;

import com.belvodex.menu.beans.OCRDetectorBean;

import com.dortefen.appcommons.json.AbstractJsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * OCR识别（菜名识别）结果解析
 * */
public final class OcrDetectorParser extends AbstractJsonParser<OCRDetectorBean> {

	@Override
	public final OCRDetectorBean parse(String json) {
		return parseOcrDetector(json);
	}
	
	/**
	 * 解析菜品实力对象。
	 * @param json 菜品实力的json串
	 * @return  解析出来的菜品实体对象。
	 * */
	private static OCRDetectorBean parseOcrDetector(String json) {
		OCRDetectorBean entity = null;
		if(TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			// The bean exists before the JSON is parsed, so text that is not a JSON object yields
			// an empty bean rather than null.
			entity = new OCRDetectorBean();
			JSONObject object = new JSONObject(json);
			if (object.has("statusmsg")) {
				entity.setStatusmsg(object.getString("statusmsg"));
			}
			// Typed getters throw on a value of the wrong type, such as a non-numeric status. The
			// catch then stops parsing, so keys earlier in this sequence keep their values and
			// later ones stay unset.
			if (object.has("status")) {
				entity.setStatus(object.getInt("status"));
			}
			if (object.has("restaurantid")) {
				entity.setRestaurantid(object.getString("restaurantid"));
			}
			if (object.has("dishesid")) {
				entity.setDishesid(object.getString("dishesid"));
			}
			if (object.has("dishesname")) {
				entity.setDishesName(object.getString("dishesname"));
			}
			if (object.has("price")) {
				entity.setPrice(object.getDouble("price"));
			}
			if (object.has("unit")) {
				entity.setUnit(object.getString("unit"));
			}
			if (object.has("dishesrank")) {
				entity.setDishesRank(object.getInt("dishesrank"));
			}
			if (object.has("hitcount")) {
				entity.setHitcount(object.getInt("hitcount"));
			}
			if (object.has("praisecount")) {
				entity.setPraisecount(object.getInt("praisecount"));
			}
			if (object.has("dishclassifyid")) {
				entity.setDishclassifyid(object.getLong("dishclassifyid"));
			}
			if (object.has("classificationshow")) {
				entity.setClassificationshow(object.getString("classificationshow"));
			}
			if (object.has("categoryname")) {
				entity.setCategoryname(object.getString("categoryname"));
			}
			if (object.has("classshowname")) {
				entity.setClassshowname(object.getString("classshowname"));
			}
			if (object.has("mainmaterial")) {
				entity.setMainmaterial(object.getString("mainmaterial"));
			}
			if (object.has("auxiliarymaterial")) {
				entity.setAuxiliarymaterial(object.getString("auxiliarymaterial"));
			}
			if (object.has("taste")) {
				entity.setTaste(object.getString("taste"));
			}
			if (object.has("heat")) {
				entity.setHeat(object.getString("heat"));
			}
			if (object.has("heatdesc")) {
				entity.setHeatDesc(object.getString("heatdesc"));
			}
			if (object.has("heatdescicon")) {
				entity.setHeatDescIcon(object.getString("heatdescicon"));
			}
			if (object.has("heatstar")) {
				entity.setHeatStar(object.getInt("heatstar"));
			}
			if (object.has("discription")) {
				entity.setDiscription(object.getString("discription"));
			}
			// Entries without a comment key are skipped, so two entries where only the second has
			// a comment add one string. An entry that is not an object throws and ends parsing
			// with the comments gathered so far.
			if (object.has("commentvos")) {
				JSONArray conmentsArr=object.getJSONArray("commentvos");
				for(int i=0;i<conmentsArr.length();i++){
					JSONObject commentobj = conmentsArr.getJSONObject(i); 
					if(commentobj.has("comment")){
						entity.getComments().add(commentobj.getString("comment"));
					}
				}
				
			}
		} catch (Exception e) {
		}
		return entity;
	}
	
}
