// Stand-in for the QQ open SDK's Tencent (com.tencent.tauth): QQ sign-in as the app calls it. No QQ
// client is reached: the QQ account that signs in is named by a setting, the SharedPreferences key
// "account" of the file "tencent_stand_in" or else the system property "standin.qq.account" (its
// openid; the backend stand-in's QQ open API knows the seed users' accounts of type 2, e.g.
// "seed-9002", and names any other after it). login answers on the main looper: with an account, onComplete with the JSON fields
// openid (the account), access_token (new each sign-in) and expires_in (seconds); with no account
// set, onCancel (the user closed the QQ sign-in); with an empty app id, onError.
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
                } else if (activity.isFinishing() || account() == null) {
                    listener.onCancel();
                } else {
                    try {
                        JSONObject token = new JSONObject();
                        token.put("openid", account());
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

    /** The account the setting names, null when none is set. */
    private String account() {
        SharedPreferences prefs = context.getSharedPreferences("tencent_stand_in", Context.MODE_PRIVATE);
        String account = prefs.getString("account", System.getProperty("standin.qq.account"));
        return account == null || account.length() == 0 ? null : account;
    }
}
