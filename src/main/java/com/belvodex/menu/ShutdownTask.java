package com.belvodex.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Listens for the "com.belvodex.exist" broadcast that BaseQuitActivity sends when the user quits
 * the app. The process may live on, so the order being built (cart, reservation, chosen
 * restaurant) is dropped there and the next start begins a new one.
 */
final class ShutdownTask extends BroadcastReceiver {

	final Application app;

	ShutdownTask(Application app) {
		this.app = app;
	}

	/** Registers for the quit broadcast inside this process. */
	final void start() {
		LocalBroadcastManager.getInstance(app).registerReceiver(this,
				new IntentFilter("com.belvodex.exist"));
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Application.setCart(null);
		Application.setReservation(null);
		Application.setRestaurant(null);
		Application.setCurrentOrderId(-1L);
	}
}
