/*
 * Reads a view-configuration reply into a ViewConfig holding a state code, a message and an
 * available switch value.
 */
package com.belvodex.menu.parser;

import android.text.TextUtils;

import com.belvodex.menu.beans.ViewConfig;

import org.json.JSONException;
import org.json.JSONObject;

import com.dortefen.appcommons.json.AbstractJsonParser;

/**
 * @description : 界面的配置，各种开关的总表的Parser
 */
public final class ViewConfigParser extends AbstractJsonParser<ViewConfig> {

    @Override
    public final ViewConfig parse(String jsonString)
            throws JSONException {
        ViewConfig bean = null;
        if (TextUtils.isEmpty(jsonString)) {
            return bean;
        }

        bean = new ViewConfig();

        JSONObject json = new JSONObject(jsonString);

        // This reply's code is read under "state", not "status" as the other parsers read it.
        // getInt accepts a numeric string and throws otherwise.
        if (json.has("state")) {
            int ret = json.getInt("state");
            bean.setState(ret);

        }
        if (json.has("statusmsg")) {
            String str = json.getString("statusmsg");
            bean.setStatusmsg(str);
        }
        if (json.has("available")) {
            // available is kept as an int, not a boolean, and a value of 1.0 truncates to 1.
            int ret = json.getInt("available");
            bean.setAvailable(ret);

        }

        return bean;
    }
}
