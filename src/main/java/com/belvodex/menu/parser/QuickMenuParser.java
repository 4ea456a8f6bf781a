/*
 * Reads a quick-order menu reply into a QuickMenuBean, filling in dish classes and per-meal-time
 * recommendations when status is 0 or 3. Classes are parsed one by one by
 * DishJsonParser.parseClassify. Recommendations become a map from meal-time number to dish ids.
 */
package com.belvodex.menu.parser;

import com.belvodex.menu.beans.QuickMenuBean;
import com.belvodex.menu.beans.QuickMenuBean.DishClassify;

import com.dortefen.android.lib.util.commons.StringUtils;
import com.dortefen.appcommons.json.AbstractJsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快速点菜分类解析类
 */
public final class QuickMenuParser extends AbstractJsonParser<QuickMenuBean> {
	
	/**
	 * 解析快速点菜类别
	 * @param json json数据
	 * @return 菜品类别及菜品
	 */
	private static QuickMenuBean parseQuickMenu(String json) throws JSONException {
		QuickMenuBean entity = null;
		if(StringUtils.isEmpty(json)) {
			return null;
		}
		JSONObject jsonobject = new JSONObject(json);
		// A reply without status returns null. JSON errors, other than a recommends key that is
		// not a number, go to the caller.
		if(jsonobject.has("status")){
			entity = new QuickMenuBean();
			entity.setStatus(jsonobject.getInt("status"));
			if(jsonobject.has("statusmsg"))
				entity.setStatusmsg(jsonobject.getString("statusmsg"));
			if(entity.getStatus() == 0||entity.getStatus() == 3){
				if(jsonobject.has("classifyvos")){
					List<DishClassify> classifyvos = new ArrayList<DishClassify>();
					JSONArray classifyvos_arr = jsonobject.getJSONArray("classifyvos");
					// An empty classifyvos array still sets an empty list.
					if(classifyvos_arr.length()>0){
						for(int i=0;i<classifyvos_arr.length();i++){
							DishClassify dishclassify = DishJsonParser.parseClassify(classifyvos_arr.getJSONObject(i));
							classifyvos.add(dishclassify);
						}
					}
					entity.setDishlist(classifyvos);
				}
				if(jsonobject.has("recommends")){
					JSONObject recommends_json = jsonobject.getJSONObject("recommends");
					Iterator<String> mealTimes = recommends_json.keys();
					while(mealTimes.hasNext()){
						String mealTime = mealTimes.next();
						List<Integer> arrayList = new ArrayList<Integer>();
						JSONArray json_arr = recommends_json.getJSONArray(mealTime);
						if(json_arr.length()>0){
							for(int i=0,len=json_arr.length();i<len;i++){
								int dishid = (int)json_arr.getInt(i);
								arrayList.add(dishid);
							}
						}
						// Keys that are not integers are dropped here: {"1":[11,12],"x":[3]} maps
						// only 1 to [11, 12]. A value that is not an array throws earlier, outside
						// this try.
						try{
							entity.getRecommends().put(Integer.valueOf(mealTime), arrayList);
						} catch(Exception e){
							
						}
					}
					
				}
			}
		}
		return entity;
	}

	@Override
	public final QuickMenuBean parse(String json) throws JSONException {
		return parseQuickMenu(json);
	}

}
