package com.belvodex.menu.ui.activitys;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belvodex.menu.service.UgcUploadBinder;

/**
 * Holds the upload service binder for the task page. If the task is already loaded, the step
 * pages are shown now.
 */
final class UploadConnection implements ServiceConnection {

	final UgcTaskDetailActivity activity;

	UploadConnection(UgcTaskDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		activity.uploadManager = (UgcUploadBinder) service;
		if (activity.task != null && !activity.loaded) {
			UgcTaskDetailActivity.showTask(activity);
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		activity.uploadManager = null;
	}

}
