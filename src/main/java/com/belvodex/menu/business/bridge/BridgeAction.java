/*
 * A two-step contract for a bridge action: parse turns the request JSON into data, then handle
 * acts on that data.
 */
package com.belvodex.menu.business.bridge;

import android.content.Context;

import org.json.JSONObject;

public abstract class BridgeAction<T> {
    public abstract T parse(JSONObject jsonObject);

    public abstract void handle(T data, Context context, BridgeCallback callback);
}
