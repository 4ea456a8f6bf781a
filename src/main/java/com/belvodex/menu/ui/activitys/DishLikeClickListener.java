package com.belvodex.menu.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belvodex.menu.R;
import com.belvodex.menu.common.EventTracker;

final class DishLikeClickListener implements View.OnClickListener {
	final DishDetailActivity activity;

	DishLikeClickListener(DishDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
        // Toggled first so the branch below acts on the new state; for example, false becomes true
        // and takes the like path.
        activity.liked = !activity.liked;
        // Request code 1 and two string resources go to checkLoginForResult; only a true return
        // runs the updates below.
        if (PersonLoginActivity.checkLoginForResult(activity, 1, activity.getString(R.string.login_tips_dish_detail_like_title),
                activity.getString(R.string.login_tips_person_center))) {
            if (activity.liked) {
                EventTracker.trackEvent(activity, "dish_like_click", "" + activity.dish.getId());
                activity.likeButton.setBackgroundResource(R.drawable.fq_dish_like_onpress);
                activity.updateLike(1);
                // Only the like path plays the heart animation; unliking just swaps the drawable.
                activity.fadeOut(activity.likeHeart);
                Intent intent = new Intent();
                intent.putExtra("dish_id", activity.dish.getId());
                intent.putExtra("dish_islike", true);
                // The extras dish_id and dish_islike go back to whoever started this activity for
                // a result.
                activity.setResult(Activity.RESULT_OK, intent);
            } else {
                EventTracker.trackEvent(activity, "dish_nolike_click", "" + activity.dish.getId());
                activity.likeButton.setBackgroundResource(R.drawable.fq_dish_like_uppress);
                activity.updateLike(0);
                Intent intent = new Intent();
                intent.putExtra("dish_id", activity.dish.getId());
                intent.putExtra("dish_islike", false);
                activity.setResult(Activity.RESULT_OK, intent);
            }
        }
		
	}

}
