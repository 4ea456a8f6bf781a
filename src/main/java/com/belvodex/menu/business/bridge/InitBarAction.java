/*
 * Turns an initbar request into TitleBarData and passes it to the callback under the name
 * "initbar".
 */
package com.belvodex.menu.business.bridge;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class InitBarAction extends BridgeAction {

    private static TitleBarData parseTitleBar(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        TitleBarData barData = null;
        String json = "json = " + jsonObject.toString();
        try {
            // The holder is created before any key is read, so a non-null input always yields a
            // non-null result, and a JSONException partway through keeps the fields set so far.
            barData = new TitleBarData();
            if (jsonObject.has("rightbtn")) {
                // Only the exact value "show" turns the right button on; any other value, or a
                // missing key, leaves it off.
                if ("show".equals(jsonObject.getString("rightbtn"))) {
                    barData.setRightBtnShown(true);
                } else {
                    barData.setRightBtnShown(false);
                }
            }
            if (jsonObject.has("rightbtntext")) {
                barData.setRightBtnText(jsonObject.getString("rightbtntext"));
            }
            if (jsonObject.has("title")) {
                barData.setTitle(jsonObject.getString("title"));
            }
        } catch (JSONException e) {
        }
        return barData;
    }

    @Override
    public Object parse(JSONObject jsonObject) {
        return parseTitleBar(jsonObject);
    }

    @Override
    public void handle(Object data, Context context, BridgeCallback callback) {
        callback.onAction("initbar", (TitleBarData) data);
    }
}
