/*
 * Extracts the userid value from a JSON object as a string, returning null when the key is
 * missing.
 */
package com.belvodex.menu.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description : userid 解析类
 */
public final class UserIdParser extends BaseResultParser<String> {

    @Override
    public final String parseJson(JSONObject jsonString) throws JSONException {
        String id = null;
        if (jsonString.has("userid")) {
            id = jsonString.getString("userid");
        }

        return id;
    }
}
