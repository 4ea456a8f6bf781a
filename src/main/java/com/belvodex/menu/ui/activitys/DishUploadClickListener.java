package com.belvodex.menu.ui.activitys;

import android.view.View;

import com.belvodex.menu.Application;
import com.belvodex.menu.common.EventTracker;
import com.dortefen.android.lib.util.commons.PreferenceUtil;

final class DishUploadClickListener implements View.OnClickListener {
	final DishDetailActivity activity;

	DishUploadClickListener(DishDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
        EventTracker.trackEvent(activity, "dish_pic_uploadclick");
        // Written before the launch, so the flag is already set whatever happens on the camera
        // screen.
        PreferenceUtil.putBoolean(activity, "isused", true);
        DishDetailCameraActivity.launch(activity, String.valueOf(Application.getReservation().getId()), activity.dish.getId(),
                activity.dish.getDishesname());
		
	}

}
