package com.belvodex.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.belvodex.menu.network.OnFinishListener;
import com.dortefen.android.lib.util.http.HttpExecutor;
import com.dortefen.android.lib.util.http.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the network state for the whole process: on every connectivity change it refreshes the
 * APN and connected state of HttpExecutor, then tells the application's network listeners
 * (loading overlays and alert bars waiting for the network to return).
 */
final class StartupTask extends BroadcastReceiver {

	final Application app;

	StartupTask(Application app) {
		this.app = app;
	}

	/** Registers for connectivity changes on the given context. */
	final void start(Context context) {
		context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		HttpExecutor.updateApn(NetworkUtils.getApnName(context));
		HttpExecutor.refreshConnected(context);
		// A copy, since listeners remove themselves from the list in onFinish.
		List<OnFinishListener> listeners = new ArrayList<OnFinishListener>(app.networkListeners);
		for (OnFinishListener listener : listeners) {
			listener.onFinish();
		}
	}
}
