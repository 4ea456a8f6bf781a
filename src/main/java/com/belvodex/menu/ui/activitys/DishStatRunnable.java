package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.Application;
import com.belvodex.menu.common.ServiceLocator;

/**
 * Reports the current dish with the reservation and an extra info string.
 */
final class DishStatRunnable implements Runnable {
	final DishDetailActivity activity;
	final String extraInfo;

	DishStatRunnable(DishDetailActivity activity, String extraInfo) {
		this.activity = activity;
		this.extraInfo = extraInfo;
	}

	@Override
	public final void run() {
        ServiceLocator.getPushService().submitOrderInfo(String.valueOf(Application.getReservation().getId()), 
        		String.valueOf(Application.getReservation().getCtname()), String.valueOf(activity.dish.getId())
                , activity.dish.getDishesname(), String.valueOf(activity.pendingIndex), extraInfo, null, null, null);
	}
	
}
