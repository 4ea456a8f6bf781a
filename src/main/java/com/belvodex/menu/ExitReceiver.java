/*
 * Finishes its activity when the exit broadcast arrives, first setting skipHome so the overridden
 * finish does not open the home screen.
 */
package com.belvodex.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ExitReceiver extends BroadcastReceiver{
	ExitReceiver(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.skipHome = true;
		activity.finish();
	}
	final BaseActivity activity;
}
