/*
 * Relays the Tencent login result to PersonAuthActivity: a non-null JSON result goes to
 * handleAuthResult as a string, while cancel, error or a null result each end the activity with
 * finishWithResult(false).
 */
package com.belvodex.menu.ui.activitys;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 授权界面-腾讯登录回调
 * 
 */
final class PersonAuthLoginListener implements IUiListener {

    final PersonAuthActivity activity;

    PersonAuthLoginListener(PersonAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        activity.finishWithResult(false);
    }

    @Override
    public final void onComplete(JSONObject arg0) {
        if (arg0 != null) {
            activity.handleAuthResult(arg0.toString());
        } else {
            activity.finishWithResult(false);
        }
    }

    @Override
    public final void onError(UiError arg0) {
        activity.finishWithResult(false);
    }

}
