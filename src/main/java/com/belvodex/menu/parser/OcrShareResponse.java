package com.belvodex.menu.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description : OCR 点菜单的分享文本解析类
 */
public final class OcrShareResponse extends BaseResultParser<List<String>> {

    /**
     * Returns the share texts in server order; empty when "sharelist" is absent.
     */
    @Override
    public final List<String> parseJson(JSONObject jsonObject) throws JSONException {
        List<String> list = new ArrayList<String>();
        if (jsonObject.has("sharelist")) {
            JSONArray jsonArray = jsonObject.getJSONArray("sharelist");
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getString(i));
            }
        }
        return list;
    }
}
