package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.api.UgcTaskDao;
import com.belvodex.menu.beans.UgcTask;
import com.belvodex.menu.common.ServiceLocator;

/**
 * Loads the task named by the "ugc_task" extra with its pictures. The step pages are shown once
 * both the task and the upload service are there; with no task the page closes.
 */
final class LoaderThread extends Thread {

	final UgcTaskDetailActivity activity;

	LoaderThread(UgcTaskDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		final long taskId = activity.getIntent().getLongExtra("ugc_task", -1L);
		UgcTaskDao dao = ServiceLocator.getRecordService(activity.getBaseContext());
		final UgcTask task = dao.getUgcTask(taskId);
		if (task != null) {
			task.setPictures(dao.getUgcPictures(taskId));
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (task == null) {
					activity.finish();
					return;
				}
				activity.taskId = taskId;
				activity.task = task;
				if (activity.uploadManager != null && !activity.loaded) {
					UgcTaskDetailActivity.showTask(activity);
				}
			}
		});
	}

}
