/*
 * Handles a tap on the middle-rating face on the dish detail screen. It shows that face pressed
 * and the other two unpressed, and puts the dish name into the comment hint. It stores 3 in
 * pendingIndex and tracks the choice under the label "2".
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;
import android.view.View.OnClickListener;

import com.belvodex.menu.R;
import com.belvodex.menu.common.EventTracker;

final class NormalRatingClickListener implements OnClickListener {
	final DishDetailActivity activity;

	NormalRatingClickListener(DishDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.unhappyIcon
				.setBackgroundResource(R.drawable.edit_dish_face_unhappay_nor);
		activity.normalIcon
				.setBackgroundResource(R.drawable.edit_dish_yiban_press);
		activity.happyIcon.setBackgroundResource(R.drawable.edit_dish_good_nor);
		activity.commentEdit.setHint(activity.dish.getDishesname() + "一般？留个言~");
		activity.pendingIndex = 3;
		EventTracker.trackEvent(activity, "dish_comment", 2 + "");
	}
}
