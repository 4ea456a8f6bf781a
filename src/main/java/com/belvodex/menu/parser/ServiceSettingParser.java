/*
 * Converts a service-setting response into a ServiceSetting, turning the closegame flag into a
 * boolean.
 */
package com.belvodex.menu.parser;

import android.text.TextUtils;

import com.belvodex.menu.beans.ServiceSetting;

import org.json.JSONException;
import org.json.JSONObject;

import com.dortefen.appcommons.json.AbstractJsonParser;

/**
 * @description : 服务类型设置解析类
 */
public final class ServiceSettingParser extends AbstractJsonParser<ServiceSetting> {

    @Override
    public final ServiceSetting parse(String jsonString)
            throws JSONException {
        ServiceSetting bean = null;
        if (TextUtils.isEmpty(jsonString)) {
            return bean;
        }

        bean = new ServiceSetting();
        JSONObject json = new JSONObject(jsonString);

        if (json.has("status")) {
            // status must be an integer or a numeric string, or JSONException aborts the whole
            // parse.
            int num = json.getInt("status");
            bean.setStatus(num);
        }
        if (json.has("statusmsg")) {
            String str = json.getString("statusmsg");
            bean.setStatusmsg(str);
        }
        if (json.has("closegame")) {
            String str = json.getString("closegame");
            // Only the text "1" sets closegame to true. A number 1 also reads as "1", but 1.0,
            // "true" or "0" give false. A missing key leaves the flag unset.
            if ("1".equals(str)) {
                bean.setClosegame(true);
            }
            else {
                bean.setClosegame(false);
            }
        }

        return bean;
    }

}
