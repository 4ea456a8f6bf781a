/*
 * Maps an update-check response onto an ApkUpdateBean, copying each present key as a string and
 * leaving missing ones unset.
 */
package com.belvodex.menu.parser;

import android.text.TextUtils;

import com.belvodex.menu.beans.ApkUpdateBean;

import org.json.JSONException;
import org.json.JSONObject;

import com.dortefen.appcommons.json.AbstractJsonParser;

/**
 * @description：更新Parser
 */
public final class ApkUpdateParser extends AbstractJsonParser<ApkUpdateBean> {

    @Override
    public final ApkUpdateBean parse(String jsonString)
            throws JSONException {
        // Null or empty input returns null rather than an empty bean.
        ApkUpdateBean bean = null;
        if (TextUtils.isEmpty(jsonString)) {
            return bean;
        }

        bean = new ApkUpdateBean();

        JSONObject json = new JSONObject(jsonString);
        if (json.has("status")) {
            // The server's status and statusmsg go into the bean's infocode and infotext fields.
            bean.setInfocode(json.getString("status"));
        }
        if (json.has("statusmsg")) {
            bean.setInfotext(json.getString("statusmsg"));
        }
        if (json.has("path")) {
            bean.setPath(json.getString("path"));
        }
        if (json.has("versionnumber")) {
            bean.setVersionnumber(json.getString("versionnumber"));
        }
        if (json.has("forceupdate")) {
            // The force flag is stored as raw text: getString turns a number 1 or a boolean true
            // into "1" or "true", so callers must compare strings.
            bean.setIsForce(json.getString("forceupdate"));
        }
        if (json.has("prompt")) {
            bean.setPromptText(json.getString("prompt"));
        }
        if (json.has("title")) {
            bean.setTitle(json.getString("title"));
        }
        return bean;
    }
}
