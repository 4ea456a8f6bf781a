/*
 * Turns a response object into the list of restaurant names held in its "restaurantnamelist"
 * array, in array order.
 */
package com.belvodex.menu.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description : 餐厅联想结果解析类
 */
public final class SuggestionParser extends BaseResultParser<List<String>> {

    /**
     * Yields an empty list when "restaurantnamelist" is absent.
     */
    @Override
    public final List<String> parseJson(JSONObject jsonObject) throws JSONException {
        List<String> list = new ArrayList<String>();
        if (jsonObject.has("restaurantnamelist")) {
            JSONArray jsonArray = jsonObject.getJSONArray("restaurantnamelist");
            for (int i = 0; i < jsonArray.length(); i++) {
                // Entries are added as found, so duplicates are kept; an entry that getString
                // cannot read throws and aborts the whole parse.
                list.add(jsonArray.getString(i));
            }
        }
        return list;
    }
}
