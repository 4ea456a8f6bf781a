/*
 * Receives upload progress broadcasts and mirrors them in the task detail activity, switching on
 * the intent action. The "result" extra holds either a task id or a picture path. Start and stop
 * of a whole upload apply only when that id matches the shown task. Per-picture start, success and
 * failure update the current path and the uploaded marks. Continue and pause toggle uploading and
 * the picture adapter's refreshing state.
 */
package com.belvodex.menu.ui.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UgcUploadBroadcastReceiver extends BroadcastReceiver {

	final UgcTaskDetailNewActivity activity;

	UgcUploadBroadcastReceiver(UgcTaskDetailNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String path = intent.getStringExtra("result");
		if ("action_start_upload".equals(action)) {
			// 任务开始
			if (activity.task.getTaskid().equals(path)) {
				// 如果task id和当前task id一致
				activity.setUploading(true);
			}
		} else if ("action_stop_upload".equals(action)) {
			// 任务结束
			if (activity.task.getTaskid().equals(path)) {
				// 如果task id和当前task id一致
				activity.setUploading(false);
				activity.addPicturePath(null);
			}
		} else if ("action_start_path".equals(action)) {
			// 单张图片开始
			activity.addPicturePath(path);
		} else if ("action_succeed_path".equals(action)) {
			// 单张图片结束
			UgcTaskDetailNewActivity.markUploaded(activity, path, true);
			// The task's picture list is set again after marking, so the view shows the new upload
			// state.
			activity.setPictures(activity.task.getPictures());
		} else if ("action_failed_path".equals(action)) {
			// 单张图片结束
			UgcTaskDetailNewActivity.markUploaded(activity, path, false);
			activity.setPictures(activity.task.getPictures());
		} else if ("action_upload_continute".equals(action)) {
			// 重试
			activity.setUploading(true);
			activity.picAdapter.setRefreshing(false);
			activity.picAdapter.notifyDataSetChanged();
		} else if ("action_upload_pause".equals(action)) {
			// 暂停上传
			activity.setUploading(false);
			activity.addPicturePath(null);
			activity.picAdapter.setRefreshing(true);
			activity.picAdapter.notifyDataSetChanged();
		}
	}

}
