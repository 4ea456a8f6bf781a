/*
 * Click handler for submitting a dish comment: a logged-in user submits at once, and any other
 * user is sent to the login screen for a result.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;

final class DishDetailLoginClickListener implements View.OnClickListener {
    final DishDetailActivity activity;

    DishDetailLoginClickListener(DishDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (Application.getCurrentUser().isLogin()) {
            this.activity.submitComment(this.activity);
        } else {
            // The second argument is the activity's maxPicCount, passed alongside the dish-detail
            // login title and tips strings.
            PersonLoginActivity.checkLoginForResult(
                    this.activity, this.activity.maxPicCount,
                    this.activity.getResources().getString(R.string.login_dishdatail_title),
                    this.activity.getResources().getString(R.string.login_tips_detail_dishes));
        }
    }

}
