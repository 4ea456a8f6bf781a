package com.belvodex.menu.ui.activitys;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belvodex.menu.service.UgcUploadBinder;

final class UgcTaskRewardServiceConnection implements ServiceConnection {
	final UgcTaskRewardActivity activity;

	/**
	 * Instantiates a new ugc task service connection.
	 */
	UgcTaskRewardServiceConnection(UgcTaskRewardActivity activity) {
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.content.ServiceConnection#onServiceConnected(android.content.ComponentName, android.os.IBinder)
	 */
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		// The cast expects the service to return a UgcUploadBinder; any other binder type throws
		// ClassCastException here.
		activity.uploadTaskService = ((UgcUploadBinder) service);
	}

	/* (non-Javadoc)
	 * @see android.content.ServiceConnection#onServiceDisconnected(android.content.ComponentName)
	 */
	@Override
	public final void onServiceDisconnected(ComponentName name) {
		// Cleared, so code that runs later finds no service reference after the connection drops.
		activity.uploadTaskService = null;
	}
}
