/*
 * Binds the third-party login held by the activity's authHandler to a user id in the background,
 * updates the current User, and reports the outcome back to PersonAuthActivity. onPreExecute shows
 * a loading state. doInBackground fills the OAuth token, gets a user id from the dish service and
 * marks the user logged in. onPostExecute stores an error text on failure, queues
 * BindUserRefreshRunnable on success, and calls finishWithResult in both cases.
 */
package com.belvodex.menu.ui.activitys;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.User;
import com.belvodex.menu.business.oauth.OauthToken;
import com.belvodex.menu.common.ServiceLocator;
import com.dortefen.android.lib.util.commons.BackgroundExecutor;
import com.dortefen.android.lib.util.commons.PreferenceUtil;

import java.util.Random;

/**
 * 注册或绑定用户Task
 * 
 */
public final class BindUserTask extends AsyncTask<Object, Object, Boolean> {

    final PersonAuthActivity activity;

    public BindUserTask(PersonAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        // No token from the auth handler means nothing was authorised, so the task fails at once
        // and no user field changes.
        OauthToken oauthToken = activity.authHandler.getToken();
        if (oauthToken == null) {
            return false;
        }
        // The handler's user id goes into the token's app-id field and its login type, as a
        // string, into the open-id field before the token is sent.
        oauthToken.setAppId(activity.authHandler.getUserId());
        oauthToken.setOpenId(String.valueOf(activity.authHandler.getType()));

        String userinfodata = "user info nickname=" + oauthToken.getAccessToken() + "|userid=" + oauthToken.getAppId()
                + "|sex=" + oauthToken.getRefreshToken() + "|url = " + oauthToken.getExpireTime();
        oauthToken.setNickname(String.valueOf(PreferenceUtil.getValue(activity.getBaseContext(),
                "login_location_status")));

        // A null or empty id from this call counts as failure; any non-empty string becomes the
        // user's id.
        String userid = ServiceLocator.getDishService().describeDishList(oauthToken);

        if (!TextUtils.isEmpty(userid)) {
            User user = Application.getCurrentUser();
            user.setOauthid(activity.authHandler.getUserId());
            user.setOauthType(activity.authHandler.getType());
            user.setNickname(oauthToken.getAccessToken());
            user.setGender(oauthToken.getRefreshToken());
            user.setProfileurl(oauthToken.getExpireTime());
            user.setPhone(null);
            // Both setters must return true; the && skips setUserid once setLogin has failed, and
            // either failure falls through to return false.
            boolean result = user.setLogin(true);
            result = result && user.setUserid(userid);
            if (result) {
                if (activity.shareAfterLogin) {
                    int[] shareContents = new int[] { R.string.person_login_share_content1,
                            R.string.person_login_share_content2, R.string.person_login_share_content3 };
                    Random random = new Random();
                    // nextInt(3) yields 0, 1 or 2, so each of the three share messages is equally
                    // likely.
                    int index = random.nextInt(shareContents.length);
                    activity.authHandler.share(activity.getString(shareContents[index]), null);
                }
                return true;
            }
        }

        return false;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.authBodyView.showLoadingRes(R.string.person_auth_do_binduser);
        activity.rightProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // The failure text is put on the activity before finishWithResult runs, so it is already
        // there when the activity finishes.
        if (!result) {
            activity.authResultMsg = activity.getString(R.string.person_auth_error_binduser);
        }
        if (result) {
            BackgroundExecutor.getInstance().execute(new BindUserRefreshRunnable(this));
        }
        // Reached for both outcomes, after the refresh has been queued on success.
        activity.finishWithResult(result);
    }

}
