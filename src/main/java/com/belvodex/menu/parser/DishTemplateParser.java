/*
 * Builds a three-level menu template tree from a JSON response. Each templateinfo entry becomes a
 * RestaurantTemplateInfo, each of its showclassifylist entries becomes a TopClassShowInfo, and
 * each of their secondaryclassify entries becomes a ClassShowInfo. parse simply delegates to the
 * static parseTemplate, which also keeps the raw JSON text on the result. Each helper goes down
 * exactly one level and returns its list in input order, empty for an empty array.
 */
package com.belvodex.menu.parser;

import android.text.TextUtils;

import com.belvodex.menu.beans.DishTemplateResultBean;
import com.belvodex.menu.beans.DishTemplateResultBean.RestaurantTemplateInfo;
import com.belvodex.menu.beans.DishTemplateResultBean.RestaurantTemplateInfo.TopClassShowInfo;
import com.belvodex.menu.beans.DishTemplateResultBean.RestaurantTemplateInfo.TopClassShowInfo.ClassShowInfo;
import com.dortefen.appcommons.json.AbstractJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取模板的解析器
 */
public final class DishTemplateParser extends AbstractJsonParser<DishTemplateResultBean> {

	@Override
	public final DishTemplateResultBean parse(String json)
			throws JSONException {
		return parseTemplate(json);
	}

	/**
	 * An element that is not a JSON object makes getJSONObject throw, which aborts the whole
	 * template parse rather than skipping the entry.
	 */
	private static List<RestaurantTemplateInfo> parseTemplateList(
			JSONArray jsonArray) throws JSONException {
		List<RestaurantTemplateInfo> list = new ArrayList<RestaurantTemplateInfo>();
		for (int i = 0; i < jsonArray.length(); i++) {
			RestaurantTemplateInfo item = new RestaurantTemplateInfo();
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			if (jsonObject.has("template")) {
				item.setId(jsonObject.getString("template"));
			}
			if (jsonObject.has("templatename")) {
				item.setName(jsonObject.getString("templatename"));
			}
			if (jsonObject.has("showclassifylist")) {
				item.setTopclass(parseShowClassifyList(jsonObject
						.getJSONArray("showclassifylist")));
			}

			list.add(item);
		}
		return list;
	}

	/**
	 * 解析带模板id的结果
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static DishTemplateResultBean parseTemplate(String json)
			throws JSONException {
		DishTemplateResultBean res = null;
		// Null or empty input returns null rather than an empty bean.
		if (!TextUtils.isEmpty(json)) {
			res = new DishTemplateResultBean();
			JSONObject jsonObject = new JSONObject(json);
			// The raw text is stored only after new JSONObject has accepted it, so malformed input
			// throws before any field is filled.
			res.setJson(json);
			if (jsonObject.has("status")) {
				// Status is kept as a string, so a numeric status arrives as its text form.
				res.setStatus(jsonObject.getString("status"));
			}
			if (jsonObject.has("statusmsg")) {
				res.setStatusmsg(jsonObject.getString("statusmsg"));
			}
			if (jsonObject.has("latesttime")) {
				res.setLatesttime(jsonObject.getString("latesttime"));
			}
			if (jsonObject.has("templateinfo")) {
				res.setTemplateinfo(parseTemplateList(jsonObject
						.getJSONArray("templateinfo")));
			}
		}

		return res;
	}

	private static List<TopClassShowInfo> parseShowClassifyList(
			JSONArray jsonArray) throws JSONException {
		List<TopClassShowInfo> list = new ArrayList<TopClassShowInfo>();
		TopClassShowInfo item;
		for (int i = 0; i < jsonArray.length(); i++) {
			item = new TopClassShowInfo();
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			if (jsonObject.has("showclassifyid")) {
				item.setId(jsonObject.getString("showclassifyid"));
			}
			if (jsonObject.has("showclassifyname")) {
				item.setName(jsonObject.getString("showclassifyname"));
			}
			if (jsonObject.has("showtag")) { // 1:默认展开 0：默认关闭
				// getString turns a numeric 1 into "1", so both forms expand the group, any other
				// value collapses it, and an absent key leaves the setter uncalled.
				item.setDefaultshow("1".equals(jsonObject.getString("showtag")));
			}
			if (jsonObject.has("secondaryclassify")) {
				item.setClassshow(parseSecondaryClassifyList(jsonObject
						.getJSONArray("secondaryclassify")));
			}
			list.add(item);
		}
		return list;
	}

	/**
	 * At the leaf level only the id and name of each secondary classification are read, and any
	 * other keys are ignored.
	 */
	private static List<ClassShowInfo> parseSecondaryClassifyList(
			JSONArray jsonArray) throws JSONException {
		List<ClassShowInfo> list = new ArrayList<ClassShowInfo>();
		ClassShowInfo item;
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			item = new ClassShowInfo();
			if (jsonObject.has("secondaryclassifyid")) {
				item.setId(jsonObject.getString("secondaryclassifyid"));
			}
			if (jsonObject.has("secondaryclassifyname")) {
				item.setName(jsonObject.getString("secondaryclassifyname"));
			}
			list.add(item);
		}
		return list;
	}

}
