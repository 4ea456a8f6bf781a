/*
 * Reads the common status and statusmsg pair from a response into a BaseRequestResultBean, offered
 * both as a static helper and through parse.
 */
package com.belvodex.menu.parser;

import android.text.TextUtils;

import com.belvodex.menu.beans.BaseRequestResultBean;

import org.json.JSONException;
import org.json.JSONObject;

import com.dortefen.appcommons.json.AbstractJsonParser;

/**
 * @description : 通用请求结果解析类
 */
public final class BaseRequestResultParser extends AbstractJsonParser<BaseRequestResultBean> {

    /**
     * Static, so other code can reuse it without a parser instance. Returns null for null or empty
     * text.
     */
    public static BaseRequestResultBean parseBaseResult(String jsonString) 
            throws JSONException {
        BaseRequestResultBean bean = null;
        if (TextUtils.isEmpty(jsonString)) {
            return bean;
        }

        bean = new BaseRequestResultBean();
        JSONObject json = new JSONObject(jsonString);
        if (json.has("status")) {
            // Status is taken as text and converted with Integer.parseInt. 0 or "0" gives 0, but
            // "1.5" or "ok" throw NumberFormatException, which is unchecked and not declared.
            bean.setStatus(Integer.parseInt(json.getString("status")));
        }
        if (json.has("statusmsg")) {
            bean.setStatusmsg(json.getString("statusmsg"));
        }
        return bean;
    }

    @Override
    public final BaseRequestResultBean parse(String jsonString) throws JSONException{
        return parseBaseResult(jsonString);
    }

}
