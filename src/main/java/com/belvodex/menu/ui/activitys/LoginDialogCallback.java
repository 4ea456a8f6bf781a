/*
 * Handles the two buttons of the login-required dialog. The left button closes the login screen,
 * opening HomeActivity first when action is 2. The right button only dismisses the dialog.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.ui.views.CommonDialog;
import com.belvodex.menu.ui.views.TwoButtonListener;

/**
 * 需要登陆栏目的检测登陆时接口的回调
 */
final class LoginDialogCallback implements TwoButtonListener {
    final PersonLoginActivity activity;
    final CommonDialog dialog;
    final int action;
    LoginDialogCallback(PersonLoginActivity activity, CommonDialog dialog, int action) {

        this.activity = activity;
        this.dialog = dialog;
        this.action = action;

    }

    @Override
    public final void onLeftClick() {
        // Any other action value just finishes the login activity, with no navigation.
        if(action == 2) {
            HomeActivity.start(activity);
        }
        activity.finish();
        dialog.dismiss();
    }

    @Override
    public final void onRightClick() {
        dialog.dismiss();
    }
}
