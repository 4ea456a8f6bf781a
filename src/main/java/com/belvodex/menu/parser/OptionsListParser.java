/*
 * Extracts the optionslist value as a string, or null when the key is absent. A nested array comes
 * back as its JSON text.
 */
package com.belvodex.menu.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description : optionslist 解析类
 */
public final class OptionsListParser extends BaseResultParser<String> {

    @Override
    public final String parseJson(JSONObject jsonString) throws JSONException {
        String id = null;
        if (jsonString.has("optionslist")) {
            id = jsonString.getString("optionslist");
        }

        return id;
    }
}
