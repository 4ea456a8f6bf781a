// Stand-in for the Weibo SDK's WeiboAuthListener (com.sina.weibo.sdk.auth): how a Weibo sign-in
// answers, as PersonAuthWeiboListener implements it.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

    /** The token: "access_token", "uid" and "expires_in" (seconds), all strings. */
    void onComplete(Bundle values);

    void onCancel();

    void onWeiboException(WeiboException e);
}
