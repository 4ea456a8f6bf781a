/*
 * Binds the task detail activity to the upload service. On connect it stores the binder, reads the
 * task id from the launching intent and starts UgcTaskDetailLoadTask with that id. On disconnect
 * it clears the binder. The task detail is therefore loaded only after the service connects.
 */
package com.belvodex.menu.ui.activitys;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belvodex.menu.service.UgcUploadBinder;

final class UgcTaskServiceConnection implements ServiceConnection {

	final UgcTaskDetailNewActivity activity;

	UgcTaskServiceConnection(UgcTaskDetailNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		// Throws ClassCastException unless the bound service hands back a UgcUploadBinder.
		activity.uploadService = (UgcUploadBinder) service;
		// Falls back to -1 when the extra is missing; UgcTaskDetailLoadTask then finds no task and
		// closes the screen.
		activity.taskId = activity.getIntent().getLongExtra("ugc_task", -1);
		UgcTaskDetailLoadTask helper = new UgcTaskDetailLoadTask(activity);
		helper.execute(new Long[] { activity.taskId });	   
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		activity.uploadService = null;
	}

}
