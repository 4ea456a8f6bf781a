/*
 * Unwraps the restaurantinfo object from a successful response and hands it to
 * LocationRestaurantParser.parseRestaurant.
 */
package com.belvodex.menu.parser;

import android.text.TextUtils;

import com.belvodex.menu.beans.RestaurantBean;

import org.json.JSONException;
import org.json.JSONObject;

import com.dortefen.appcommons.json.AbstractJsonParser;

/**
 * @description :餐厅信息解析类
 */
public final class RestaurantInfoParser extends AbstractJsonParser<RestaurantBean> {

    @Override
    public final RestaurantBean parse(String jsonString) throws JSONException {
        RestaurantBean restaurantBean = null;
        if (TextUtils.isEmpty(jsonString)) {
            return restaurantBean;
        }
        JSONObject json = new JSONObject(jsonString);

        if (json.has("status")) {
            int code = json.getInt("status");
            // Both status 0 and the restaurantinfo key are required. Otherwise, or when status is
            // absent, null is returned. The json variable is then reused to point at the nested
            // object.
            if (code == 0 && json.has("restaurantinfo")) {
                json = json.getJSONObject("restaurantinfo");
                restaurantBean = LocationRestaurantParser.parseRestaurant(json);
            }
        }

        return restaurantBean;
    }
}
