/*
 * Handles a tap on the low-rating face on the dish detail screen. It shows that face pressed and
 * the other two unpressed, and puts the dish name into the comment hint. It stores 1 in
 * pendingIndex and tracks the choice under the label "3".
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;
import android.view.View.OnClickListener;

import com.belvodex.menu.R;
import com.belvodex.menu.common.EventTracker;

final class BadRatingClickListener implements OnClickListener {
	final DishDetailActivity activity;

	BadRatingClickListener(DishDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.unhappyIcon
				.setBackgroundResource(R.drawable.edit_dish_face_unhappay_press);
		activity.normalIcon
				.setBackgroundResource(R.drawable.edit_dish_yiban_norm);
		activity.happyIcon.setBackgroundResource(R.drawable.edit_dish_good_nor);
		activity.commentEdit.setHint(activity.dish.getDishesname() + "难吃？吐个槽~");
		activity.pendingIndex = 1;
		EventTracker.trackEvent(activity, "dish_comment", 3 + "");
	}
}
