/*
 * Deletes the activity's current UGC task from the record store in the background. When deletion
 * reports true, it starts UgcTaskSyncService and notifies the activity. activity.helper is cleared
 * in every outcome, so UgcTaskConfirmDialogListener can start a new sync later.
 */
package com.belvodex.menu.ui.activitys;

import android.content.Intent;

import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;
import com.belvodex.menu.service.UgcTaskSyncService;

final class UgcTaskSyncTask extends BaseAsyncTask {

	final UgcTaskDetailNewActivity activity;

	UgcTaskSyncTask(UgcTaskDetailNewActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return ServiceLocator.getRecordService(activity).deleteUgcTask(
				activity.task.getId());
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean succeed = (Boolean) result;
		super.onPostExecute(succeed);
		if (succeed) {
			activity.startService(new Intent(activity, UgcTaskSyncService.class));
			activity.onSyncCompleted();
		}
		activity.helper = null;
	}

}
