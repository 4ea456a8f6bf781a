/*
 * Loads a UGC task and its pictures from the record store, using the id passed as the single Long
 * parameter, off the UI thread. When no task is found, the activity is finished. Otherwise the
 * task is stored on the activity, and if the activity is not yet initialized, its upload-service
 * setup routine runs.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.api.UgcTaskDao;
import com.belvodex.menu.beans.UgcTask;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.task.BaseAsyncTask;

final class UgcTaskDetailLoadTask extends BaseAsyncTask {

	final UgcTaskDetailNewActivity activity;

	UgcTaskDetailLoadTask(UgcTaskDetailNewActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		long taskId = ((Long[]) params)[0];
		UgcTaskDao dao = ServiceLocator.getRecordService(activity
				.getBaseContext());
		UgcTask task = dao.getUgcTask(taskId);
		if (task != null) {
			// Pictures are fetched only for a found task, so an id with no task, such as -1, just
			// returns null.
			task.setPictures(dao.getUgcPictures(taskId));
		}
		return task;
	}

	@Override
	protected final void onPostExecute(Object result) {
		UgcTask task = (UgcTask) result;
		super.onPostExecute(task);
		if (task == null) {
			activity.finish();
		} else {
			activity.task = task; 
			if (!activity.initialized) {
				UgcTaskDetailNewActivity.onUploadServiceConnected(activity);		
				 
			} 
		}
		
	}

}
