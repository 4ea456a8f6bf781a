/*
 * Reads an order-upload reply into an UploadOrderResultBean. The server's order id and client add
 * time are stored as longs, alongside the status strings.
 */
package com.belvodex.menu.parser;

import android.text.TextUtils;

import com.belvodex.menu.beans.UploadOrderResultBean;

import org.json.JSONException;
import org.json.JSONObject;

import com.dortefen.appcommons.json.AbstractJsonParser;

/**
 * @description :order上传结果解析类
 */
public final class UploadOrderResultParser extends AbstractJsonParser<UploadOrderResultBean> {

    @Override
    public final UploadOrderResultBean parse(String jsonString)
            throws JSONException {
        UploadOrderResultBean bean = null;
        if (TextUtils.isEmpty(jsonString)) {
            return bean;
        }

        bean = new UploadOrderResultBean();

        JSONObject json = new JSONObject(jsonString);

        if (json.has("orderid")) {
            // getLong accepts a number or a numeric string. A value like 12.7 is truncated to 12,
            // and non-numeric text throws JSONException, losing the whole result.
            long orderid = json.getLong("orderid");

            bean.setOrderid(orderid);
        }

        if (json.has("status")) {
            String str = json.getString("status");
            bean.setStatus(str);
        }
        if (json.has("statusmsg")) {
            String str = json.getString("statusmsg");
            bean.setStatusmsg(str);
        }
        // A missing orderid or clientaddtime key leaves that field at whatever the new bean starts
        // with.
        if (json.has("clientaddtime")) {
            long clientaddtime = json.getLong("clientaddtime");

            bean.setClientaddtime(clientaddtime);
        }

        return bean;
    }
}
