/*
 * Reads the status and statusmsg of an order-update reply into an UpdateOrderResultBean, keeping
 * both as strings.
 */
package com.belvodex.menu.parser;

import android.text.TextUtils;

import com.belvodex.menu.beans.UpdateOrderResultBean;

import org.json.JSONException;
import org.json.JSONObject;

import com.dortefen.appcommons.json.AbstractJsonParser;

/**
 * @description :order更新结果解析类
 */
public final class UpdateOrderResultParser extends AbstractJsonParser<UpdateOrderResultBean> {

    @Override
    public final UpdateOrderResultBean parse(String jsonString)
            throws JSONException {
        // Null or empty text yields null. Otherwise a bean is returned even when neither key is
        // present.
        UpdateOrderResultBean bean = null;
        if (TextUtils.isEmpty(jsonString)) {
            return bean;
        }

        bean = new UpdateOrderResultBean();

        JSONObject json = new JSONObject(jsonString);

        if (json.has("status")) {
            // getString turns a numeric status such as 0 into "0", so callers compare text.
            String str = json.getString("status");
            bean.setStatus(str);
        }
        if (json.has("statusmsg")) {
            String str = json.getString("statusmsg");
            bean.setStatusmsg(str);
        }

        return bean;
    }
}
