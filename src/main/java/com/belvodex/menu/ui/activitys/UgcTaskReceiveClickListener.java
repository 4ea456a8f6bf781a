/*
 * Click handler for receiving a UGC task. It logs a "ugc_task_receive" event with the restaurant
 * id and task type. It then starts a ReceiveTaskTask for that restaurant, type and this listener's
 * task key.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;

import com.belvodex.menu.common.EventTracker;

final class UgcTaskReceiveClickListener implements View.OnClickListener {

	final UgcTaskDirectionActivity activity;

	final String taskKey;

	UgcTaskReceiveClickListener(UgcTaskDirectionActivity activity,
			String taskKey) {
		this.activity = activity;
		this.taskKey = taskKey;
	}

	@Override
	public final void onClick(View v) {
		EventTracker.trackEvent(activity.getBaseContext(),
                "ugc_task_receive",
                activity.restaurantId,
                String.valueOf(activity.type));
		// A task already held in guideHelper means the click starts no second request.
		if (activity.guideHelper == null) {
			activity.guideHelper = new ReceiveTaskTask(activity,activity.type,
					activity.restaurantId, taskKey);
			activity.guideHelper.execute(new String[] {});
		}
	}

}
