/*
 * Returns the already-parsed JSON object serialized back to compact text, with no field
 * extraction.
 */
package com.belvodex.menu.parser;

import org.json.JSONObject;

/**
 * @description : 返回原始JSON字符串的解析类
 */
public final class JsonStringParser extends BaseResultParser<String> {

    @Override
    public final String parseJson(JSONObject jsonString) {
        String json = jsonString.toString();

        return json;
    }
}
