package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.Application;
import com.belvodex.menu.common.ServiceLocator;

/**
 * Sends a dish state change for the current reservation.
 */
final class DishReportRunnable implements Runnable {
	final DishDetailActivity activity;
	final int dishId;

	DishReportRunnable(DishDetailActivity activity, int dishId) {
		this.activity = activity;
		this.dishId = dishId;
	}

	@Override
	public final void run() {
		// All three ids go out as strings; Application.getReservation() must not be null here.
		ServiceLocator.getSyncService().submitDishFeedback(String.valueOf(Application.getReservation().getId()),
				String.valueOf(activity.dish.getId()), String.valueOf(dishId));
	}

}
