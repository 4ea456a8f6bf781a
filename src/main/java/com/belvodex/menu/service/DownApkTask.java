/*
 * Downloads the APK paths queued in the service one after another in the background, sharing all
 * state through fields on the service. For each path it calls clearCompleted, takes the next path,
 * builds an intent carrying it as apk_down_path, shows the progress notification and starts the
 * download. It then waits until the service sets hasCompleted.
 */
package com.belvodex.menu.service;

import android.content.Intent;
import android.os.AsyncTask;

/**
 * @description：软件升级 任务队列线程--循环.下载APK
 */
public final class DownApkTask extends AsyncTask<Void, Void, Void> {
	final DownLoadAPKService service;
	public DownApkTask(DownLoadAPKService service) {
		super();
		this.service = service;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// isRunning is checked only between items, so a download already started is waited out
		// before the loop sees it cleared.
		while (!service.pendingPaths.isEmpty() && service.isRunning) {
			DownLoadAPKService.clearCompleted(service);
			service.downloadPath = service.pendingPaths.poll();
			Intent intent = new Intent(service.context,
					DownLoadAPKService.class);
			intent.putExtra("apk_down_path", service.downloadPath);
			service.downloadIntent = intent;
			DownLoadAPKService.showProgressNotification(service);
			DownLoadAPKService.startDownload(service);
			// 任务还没完成，等待下载任务完成..
			while (!service.hasCompleted) {
				try {
					// Polls once a second; an interrupt is only printed and the wait goes on.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		String tag = DownLoadAPKService.TAG;
		String message = "DownApkTask stop pathQueue = "
				+ service.pendingPaths.size();
		return null;
	}
}
