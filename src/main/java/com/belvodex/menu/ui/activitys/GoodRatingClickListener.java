/*
 * Handles a tap on the high-rating face on the dish detail screen. It shows that face pressed and
 * the other two unpressed, and puts the dish name into the comment hint. It stores 5 in
 * pendingIndex and tracks the choice under the label "1".
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;
import android.view.View.OnClickListener;

import com.belvodex.menu.R;
import com.belvodex.menu.common.EventTracker;

final class GoodRatingClickListener implements OnClickListener {
	final DishDetailActivity activity;

	GoodRatingClickListener(DishDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.unhappyIcon
				.setBackgroundResource(R.drawable.edit_dish_face_unhappay_nor);
		activity.normalIcon
				.setBackgroundResource(R.drawable.edit_dish_yiban_norm);
		activity.happyIcon
				.setBackgroundResource(R.drawable.edit_dish_good_press);
		activity.commentEdit.setHint(activity.dish.getDishesname() + "很赞？夸一下~");
		activity.pendingIndex = 5;
		EventTracker.trackEvent(activity, "dish_comment", 1 + "");
	}
}
