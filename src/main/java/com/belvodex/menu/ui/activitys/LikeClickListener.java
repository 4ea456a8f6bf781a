/*
 * Toggles the dish's like state on the detail screen. When the login check passes, the new state
 * decides three things: the tracked event name with the dish id, the button image and the
 * updateLike argument (1 or 0). The heart fade-out plays only on like. A result intent carrying
 * the dish id and the like flag is set for the calling screen.
 */
package com.belvodex.menu.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.belvodex.menu.R;
import com.belvodex.menu.common.EventTracker;

final class LikeClickListener implements OnClickListener {
    final DishDetailActivity activity;

    LikeClickListener(DishDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.liked = !activity.liked;
        // Passes request code 2 and the two login prompt strings. The branch below runs only when
        // checkLoginForResult returns true.
        if (PersonLoginActivity.checkLoginForResult(activity,
                2, activity
                        .getString(
                                R.string.login_tips_dish_detail_like_title),
                activity.getString(
                        R.string.login_tips_dish_detail_like))) {
            if (activity.liked) {
                activity.fadeOut(activity.likeHeart);
                EventTracker.trackEvent(
                        activity,
                        "dish_like_click",
                        activity.dish.getId() + "");
                activity.likeButton
                        .setBackgroundResource(R.drawable.fq_dish_like_onpress);
                // 喜欢
                activity.updateLike(1);
                // The result is set on every toggle, so the last tap decides what the launching
                // screen receives.
                Intent it = new Intent();
                it.putExtra("dish_id", activity.dish.getId());
                it.putExtra("dish_islike", true);
                activity.setResult(Activity.RESULT_OK, it);

            } else {
                EventTracker.trackEvent(
                        activity,
                        "dish_nolike_click",
                        activity.dish.getId() + "");
                activity.likeButton
                        .setBackgroundResource(R.drawable.fq_dish_like_uppress);
                // 不喜欢
                activity.updateLike(0);
                Intent it = new Intent();
                it.putExtra("dish_id", activity.dish.getId());
                it.putExtra("dish_islike", false);
                activity.setResult(Activity.RESULT_OK, it);
            }
        }

    }
}
