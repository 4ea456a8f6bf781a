/*
 * Reads an order-tips reply into an OrderTipsBean. Status fields come first; for status 0 it then
 * reads the icon flags, season, share and valuation text. A tipscontent block is split into foods
 * to eat, with their function tips, and foods to avoid. Every exception is caught in parse, and
 * the bean is handed back only after the whole block finishes.
 */
package com.belvodex.menu.parser;

import com.belvodex.menu.beans.OrderTipsBean;
import com.belvodex.menu.beans.OrderTipsBean.FoodTips;
import com.belvodex.menu.beans.OrderTipsBean.TipsContent;

import com.dortefen.android.lib.util.commons.StringUtils;
import com.dortefen.appcommons.json.AbstractJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单信息提示
 * 
 */
public final class OrderTipsParser extends AbstractJsonParser<OrderTipsBean> {

	@Override
	public final OrderTipsBean parse(String json) {
		OrderTipsBean result = null;
		try {
			if (StringUtils.isEmpty(json)) {
				return null;
			}
			JSONObject object = new JSONObject(json);
			OrderTipsBean entity = null;
			// A reply without status leaves entity null, so parse returns null.
			if (object.has("status")) {
				int status = object.getInt("status");
				entity = new OrderTipsBean();
				entity.setStatus(status);
				if (object.has("statusmsg")) {
					entity.setStatusmsg(object.getString("statusmsg"));
				}
				if (entity.getStatus() == 0) {
					if (object.has("hunsuicon")) {
						entity.setHunsuicon(object.getInt("hunsuicon"));
					}
					if (object.has("seasonicon")) {
						entity.setSeasonicon(object.getInt("seasonicon"));
					}
					if (object.has("season")) {
						entity.setSeason(object.getString("season"));
					}
					if (object.has("seasondate")) {
						entity.setSeasondate(object.getString("seasondate"));
					}
					
					if(object.has("sharecontent")){
						entity.setSharecontent(object.getString("sharecontent"));
					}
					
					if(object.has("valuation")){
						entity.setValuation(object.getString("valuation"));
					}

					if (object.has("tipscontent")) {
						// tipscontent is read as text and parsed again, so it may arrive as an
						// object or as a string holding one. fdfunctionlist below is handled the
						// same way.
						JSONObject content = new JSONObject(object.getString("tipscontent"));
						if (content.has("yesfoodmaterial")) {
							TipsContent yesfood = new TipsContent();
							yesfood.setFoodnames(content.getString("yesfoodmaterial"));
							if (content.has("fdfunctionlist")) {
								JSONArray fooddetail_arr = new JSONArray(content.getString("fdfunctionlist"));
								yesfood.setFoodtips(parseFoodTips(fooddetail_arr));
							}
							entity.setYesfood(yesfood);
						}

						// Only the yesfoodmaterial branch reads fdfunctionlist, so the avoid-list
						// never carries function tips.
						if (content.has("nofoodmaterial")) {

							TipsContent nofood = new TipsContent();
							nofood.setFoodnames(content.getString("nofoodmaterial"));
							entity.setNofood(nofood);
						}
					}

				}
			}
			// 只有全部解析成功才返回结果
			result = entity;

		} catch (Exception e) {
			// 解析失败时返回 null
		}
		return result;
	}

	/**
	 * 解析食材功能列表json串。
	 * */
	private static List<FoodTips> parseFoodTips(JSONArray detailsArr) throws JSONException {
		List<FoodTips> list = new ArrayList<FoodTips>();
		// Each array element gives one FoodTips. An element that is not an object throws, and the
		// catch in parse then turns the whole result into null.
		for (int i = 0; i < detailsArr.length(); i++) {
			FoodTips tip = new FoodTips();
			JSONObject detailsObject = detailsArr.getJSONObject(i);
			if (detailsObject.has("name")) {
				tip.setName(detailsObject.getString("name"));
			}
			if (detailsObject.has("function")) {
				tip.setFunction(detailsObject.getString("function"));
			}
			if (detailsObject.has("dishesname")) {
				// split drops trailing empty pieces: "a,b," becomes [a, b], while an empty string
				// becomes a single empty entry.
				tip.setDishesname(detailsObject.getString("dishesname").split(","));
			}
			list.add(tip);

		}
		return list;
	}

}
