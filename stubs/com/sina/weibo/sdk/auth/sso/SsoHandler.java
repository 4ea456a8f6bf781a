// Stand-in for the Weibo SDK's SsoHandler (com.sina.weibo.sdk.auth.sso): Weibo sign-in as the app
// calls it. No Weibo service or client is reached: authorize answers on the main looper with a plain
// local token (uid fixed per app key and install, a new access_token, expires_in in seconds); with an
// empty app key it answers onWeiboException, and onCancel when the activity is already finishing.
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

import java.util.Random;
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
                } else if (activity.isFinishing()) {
                    listener.onCancel();
                } else {
                    Bundle token = new Bundle();
                    token.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
                    token.putString("uid", uid(key));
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

    private String uid(String appKey) {
        SharedPreferences prefs = activity.getApplicationContext()
                .getSharedPreferences("weibo_stand_in", Context.MODE_PRIVATE);
        String name = "uid_" + appKey;
        String uid = prefs.getString(name, null);
        if (uid == null) {
            uid = String.valueOf(1000000000L + new Random().nextInt(1000000000));
            prefs.edit().putString(name, uid).commit();
        }
        return uid;
    }
}
