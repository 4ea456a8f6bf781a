// Stand-in for the Weibo SDK's SsoHandler (com.sina.weibo.sdk.auth.sso): Weibo sign-in as the app
// calls it. No Weibo client is reached: the Weibo account that signs in is named by a setting, the
// SharedPreferences key "account" of the file "weibo_stand_in" or else the system property
// "standin.weibo.account" (its uid; the backend stand-in's Weibo open API knows the seed users'
// accounts of type 1, e.g. "seed-9001", and names any other after it). authorize answers on the main looper: with an account,
// onComplete with uid (the account), a new access_token and expires_in (seconds); with no account
// set, onCancel (the user closed the Weibo sign-in); with an empty app key, onWeiboException.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import java.util.UUID;

public class SsoHandler {

    static final long EXPIRES_IN_SECONDS = 30L * 24 * 3600;

    private final Activity activity;
    private final WeiboAuth auth;

    public SsoHandler(Activity activity, WeiboAuth auth) {
        this.activity = activity;
        this.auth = auth;
    }

    public void authorize(final WeiboAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String key = auth.getAppKey();
                if (key == null || key.length() == 0) {
                    listener.onWeiboException(new WeiboException("no app key"));
                } else if (activity.isFinishing() || account() == null) {
                    listener.onCancel();
                } else {
                    Bundle token = new Bundle();
                    token.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
                    token.putString("uid", account());
                    token.putString("expires_in", String.valueOf(EXPIRES_IN_SECONDS));
                    listener.onComplete(token);
                }
            }
        });
    }

    /**
     * Takes the result of the Weibo client's sign-in screen. This stand-in never opens that screen
     * (authorize answers by itself), so no result here belongs to it and all are left alone.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }

    /** The account the setting names, null when none is set. */
    private String account() {
        SharedPreferences prefs = activity.getApplicationContext()
                .getSharedPreferences("weibo_stand_in", Context.MODE_PRIVATE);
        String account = prefs.getString("account", System.getProperty("standin.weibo.account"));
        return account == null || account.length() == 0 ? null : account;
    }
}
