/*
 * Fetches the current user's person-image summary from the dish service in the background, using
 * the access token saved for the user's login type, and hands a result with status 0 to the
 * activity.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.Application;
import com.belvodex.menu.beans.PersonImageBean;
import com.belvodex.menu.beans.User;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;
import com.dortefen.android.lib.util.commons.PreferenceUtil;

public final class PersonImageTask extends BaseAsyncTask<Void, Void, PersonImageBean> {

    final PersonCenterActivity activity;

    public PersonImageTask(PersonCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected PersonImageBean doInBackground(Void... params) {
        // The token saved by the signed-in account's service (Sina or QQ). Without one, the
        // request goes out with an empty access token.
        String tokenKey = Application.getCurrentUser().getOauthType() == User.OAUTH_QQ ? "qq_access_token"
                : "sina_access_token";
        String accessToken = PreferenceUtil.getString(activity.getBaseContext(), tokenKey);
        final PersonImageBean personImageBean = ServiceLocator.getDishService().getPersonImage(
                Application.getCurrentUser().getUserid(), accessToken);
        return personImageBean;
    }

    @Override
    protected void onPostExecute(PersonImageBean result) {
        super.onPostExecute(result);
        // A null result or any non-zero status leaves the activity untouched.
        if (result != null && result.getStatus() == 0) {
            // Runs before the activity stores the result; the coupon service's removeString
            // receives the user id and the result's JSON content.
            ServiceLocator.getCouponService(activity.getBaseContext()).removeString(
                    Application.getCurrentUser().getUserid(), result.getJsonContent());

            // Stored on the activity first, then showSummary draws it.
            activity.personImage = result;
            activity.showSummary(result);
        }
    }

}
