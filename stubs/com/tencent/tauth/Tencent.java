// Stand-in for the QQ open SDK's Tencent (com.tencent.tauth): QQ sign-in as the app calls it. No QQ
// service is reached: login answers on the main looper with a plain local token, the JSON fields
// openid (fixed per app id and install), access_token (new each sign-in) and expires_in (seconds);
// with an empty app id it answers onError, and onCancel when the activity is already finishing.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

    static final long EXPIRES_IN_SECONDS = 30L * 24 * 3600;

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    /** Returns 0; the answer reaches the listener later, on the main looper. */
    public int login(final Activity activity, String scope, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (appId == null || appId.length() == 0) {
                    listener.onError(new UiError(-1, "no app id", null));
                } else if (activity.isFinishing()) {
                    listener.onCancel();
                } else {
                    try {
                        JSONObject token = new JSONObject();
                        token.put("openid", openId());
                        token.put("access_token", UUID.randomUUID().toString().replace("-", ""));
                        token.put("expires_in", String.valueOf(EXPIRES_IN_SECONDS));
                        listener.onComplete(token);
                    } catch (JSONException e) {
                        listener.onError(new UiError(-2, e.getMessage(), null));
                    }
                }
            }
        });
        return 0;
    }

    private String openId() {
        SharedPreferences prefs = context.getSharedPreferences("tencent_stand_in", Context.MODE_PRIVATE);
        String key = "openid_" + appId;
        String openId = prefs.getString(key, null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            prefs.edit().putString(key, openId).commit();
        }
        return openId;
    }
}
