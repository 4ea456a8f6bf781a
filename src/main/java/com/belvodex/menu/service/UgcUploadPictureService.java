/*
 * Uploads the pictures of queued UGC tasks as a foreground service, reporting progress through
 * notifications and broadcasts. onStartCommand queues local task ids, at most three, and onCreate
 * starts a PictureUploadRunnable thread. The static uploadTask fills currentTask, totalCount and
 * doneCount, which getCurrentTaskId and getProgress read from other threads. The state field
 * drives the work: cancelTask removes a waiting task or pauses the running one with state 2 and an
 * interrupt. uploadTask stops taking pictures once state leaves 1, then turns 2 back into 1, and
 * onDestroy sets 3.
 */
package com.belvodex.menu.service;

import android.content.Context;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.UgcTask;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.ui.activitys.PersonTasksActivity;
import com.dortefen.android.lib.util.http.NetworkUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

public class UgcUploadPictureService extends Service {
	private IBinder binder;
	private Thread workerRunnable;

	// 状态：1 运行，2 暂停，3 退出
	Integer state = 3;

	/**
	 * Capacity 3 matches the size check in onStartCommand, so the add there never meets a full
	 * queue.
	 */
	ArrayBlockingQueue<PictureUploadItem> taskQueue = new ArrayBlockingQueue<PictureUploadItem>(
			3);

	// 正在上传服务的活动客户端数量，即当前服务与活动的绑定数量
	private volatile int bindCount;
	// 当前正在执行的任务
	volatile UgcTask currentTask;
	// 总的图片数量
	volatile int totalCount;
	// 已上传的图片数量
	volatile int doneCount;

	public UgcUploadPictureService() {
		binder = new UgcUploadBinder(this);
	}

	private Notification buildNotification(int doneCount, int totalCount) {
		// 定义Notification的各种属性
		long when = System.currentTimeMillis();
		SimpleDateFormat s = new SimpleDateFormat("HH:mm");
		Date date = new Date(when);
		Notification notification = new Notification(R.drawable.icon, null,
				when);
		notification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击后自动清除
		RemoteViews contentView = new RemoteViews(getBaseContext()
				.getPackageName(), R.layout.message_notifiy);
		contentView.setTextViewText(R.id.message_title, "番茄快点");
		contentView.setTextViewText(R.id.message_time, s.format(date));

		// When done reaches total, including a total of 0, the finished text shows and no division
		// runs; otherwise 2 of 3 gives (int) 66.6 = 66, which is also broadcast.
		if (doneCount < totalCount) {
			int process = (int) ((100.0 * doneCount) / totalCount);
			contentView.setTextViewText(R.id.message_content, "正在上传("
					+ process + "%)...");
			// 发送广播
			broadcastAction("action_upload_progress",
					String.valueOf(process));
		} else {
			contentView.setTextViewText(R.id.message_content, "上传完毕!");
		}
		notification.contentView = contentView;
		notification.contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, PersonTasksActivity.class), 0);

		return notification;
	}

	/**
	 * 上传指定任务中尚未上传的图片
	 */
	static void uploadTask(UgcUploadPictureService service, long taskId) {
		if (service.state.intValue() == 1) {
			String userId = Application.getCurrentUser().getUserid();
			service.totalCount = 0;
			// taskId is the local id; the broadcasts below carry the task's getTaskid value
			// instead.
			service.currentTask = ServiceLocator.getRecordService(service.getBaseContext()).getUgcTask(taskId);
			if (service.currentTask != null) {
				NotificationManager notificationManager = (NotificationManager) service
						.getSystemService(Context.NOTIFICATION_SERVICE);
				service.broadcastActionResult("action_start_upload", service.currentTask.getTaskid());
				service.currentTask.setPictures(ServiceLocator.getRecordService(service.getBaseContext())
						.getUgcPictures(taskId));
				List<UgcTask.PicItem> pictures = service.currentTask.getPictures();
				service.totalCount = pictures.size();
				service.doneCount = 0;
				// 去掉已上传的图片，并计入完成数量
				for (int i = pictures.size() - 1; i >= 0; i--) {
					// Walking backwards keeps the remaining indexes valid during removal; 5
					// pictures with 2 uploaded give totalCount 5, doneCount 2 and 3 left to send.
					if (pictures.get(i).isUploaded()) {
						pictures.remove(i);
						service.doneCount++;
					}
				}
				// Removes this task's earlier result notification, which is posted under the task
				// id cast to int.
				notificationManager.cancel((int) taskId);
				service.startForeground(1, service.buildNotification(service.doneCount, service.totalCount));
				// Stops as soon as state leaves 1, for example after cancelTask sets 2.
				for (int i = pictures.size() - 1; i >= 0 && service.state.intValue() == 1; i--) {
					String storageState = Environment.getExternalStorageState();
					// A picture is skipped, with no broadcast and no count, when storage is not
					// mounted, the file is missing or the network is down, leaving doneCount below
					// totalCount.
					if ("mounted".equals(storageState) || "mounted_ro".equals(storageState)) {
						String path = pictures.get(i).getPath();
						File file = new File(path);
						if (file.exists() && NetworkUtils.isNetworkAvailable(service.getBaseContext())) {
							service.broadcastActionLog("action_start_path", path);
							if (ServiceLocator.getUserService().submitUgcPicture(file.getAbsolutePath(),
									String.valueOf(service.currentTask.getTaskid()), userId)) {
								// A picture counts as done only after both the server upload and
								// the local mark succeed.
								if (ServiceLocator.getRecordService(service.getBaseContext())
										.markUgcTaskUploaded(pictures.get(i).getId())) {
									service.broadcastActionLog("action_succeed_path", path);
									service.doneCount++;
									notificationManager.notify(1,
											service.buildNotification(service.doneCount, service.totalCount));
								} else {
									service.broadcastActionLog("action_failed_path", path);
								}
							} else {
								service.broadcastActionLog("action_failed_path", path);
							}
						}
					}
				}
				if (service.doneCount == service.totalCount) {
					service.broadcastAction("action_upload_succeed", "100");
				} else {
					service.broadcastActionResult("action_upload_failed", service.currentTask.getTaskid());
				}
				// The result is reposted under the task id only if the service was not paused or
				// destroyed meanwhile.
				service.stopForeground(true);
				if (service.state.intValue() == 1) {
					notificationManager.notify((int) taskId,
							service.buildNotification(service.doneCount, service.totalCount));
				}
				service.broadcastActionResult("action_stop_upload", service.currentTask.getTaskid());
				service.currentTask = null;
			}
			// 暂停后恢复为运行状态
			synchronized (service.state) {
				// Turning a pause back into 1 lets the worker run the next queued task.
				if (service.state.intValue() == 2) {
					service.state = 1;
				}
			}
		}
	}

	/**
	 * Each of the three broadcast helpers sends its action with the value in the "result" extra.
	 */
	private void broadcastAction(String action, String result) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("result", result);
		sendBroadcast(intent);

		String content = action + " , " + result;
	}

	final void broadcastActionResult(String action, String result) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("result", result);
		sendBroadcast(intent);
		String content = action + " , " + result;
	}

	final void broadcastActionLog(String action, String message) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("result", message);
		sendBroadcast(intent);
		String content = action + " , " + message;
	}

	public final long getCurrentTaskId() {
		// Reads the volatile field once, so the null check and getId use the same task.
		UgcTask task = currentTask;
		return task == null ? -1 : task.getId();
	}

	/**
	 * 当前任务已上传图片的百分比，与通知中的进度相同；没有图片时为0
	 */
	public final int getProgress() {
		return totalCount == 0 ? 0 : (int) ((100.0 * doneCount) / totalCount);
	}

	/**
	 * 取消任务：在等待队列中则移除，正在执行则暂停
	 * 
	 * @param taskId
	 */
	public final void cancelTask(long taskId) {
		String cancel_id = String.valueOf(taskId);
		// 先查看任务是否在等待队列中
		synchronized (taskQueue) {
			// contains and remove match by equals, so finding this new item depends on
			// PictureUploadItem's equals.
			PictureUploadItem item = new PictureUploadItem(this, taskId);
			if (taskQueue.contains(item)) {
				taskQueue.remove(item);
				String content = "移除任务 id = " + cancel_id;

				return;
			}
		}

		// 判断任务是否正在执行
		UgcTask task = currentTask;
		// Compared with the local id, the same id uploadTask loads by.
		if (task != null && task.getId() == taskId) {
			synchronized (state) {
				state = 2;
			}
			// The interrupt can end an interruptible wait or call in the worker, so it reaches the
			// state check sooner.
			workerRunnable.interrupt();
			broadcastActionResult("action_upload_pause",
					task.getTaskid());

			String content = "暂停任务 id = " + cancel_id;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		bindCount++; // 绑定数量递增

		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		synchronized (state) {
			// Set to running before the worker starts, so its first task is not ignored.
			state = 1;
		}

		// 启动任务线程
		workerRunnable = new Thread(new PictureUploadRunnable(this));
		workerRunnable.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		synchronized (state) {
			state = 3;
		}
		// 中断运行
		workerRunnable.interrupt();
		workerRunnable = null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			long addId = intent.getLongExtra("request_data", -1);
			// request_data carries a local task id, and the default -1 means the intent adds
			// nothing.
			if (addId != -1) {
				UgcTask addTask = ServiceLocator.getRecordService(getBaseContext()).getUgcTask(addId);

				// 放入任务队列内，只有不在任务队列中且队列未满才放入
				PictureUploadItem item = new PictureUploadItem(this, addId);

				// Announced before the worker can take the task, so it reaches the screen ahead of
				// the worker's own start and stop broadcasts.
				if (addTask != null) {
					broadcastActionResult("action_upload_continute", addTask.getTaskid());
				}
				synchronized (taskQueue) {
					// If the task is already waiting or the queue is full, the request is silently
					// dropped, though the continue broadcast has already gone out.
					if (!taskQueue.contains(item) && taskQueue.size() < 3) {
						taskQueue.add(new PictureUploadItem(this, addId));
						// Wakes any thread waiting on the queue's monitor.
						taskQueue.notifyAll();

						String content = "添加任务 id = " + addId;

					}
				}

			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		bindCount--; // 绑定数量递减
		return super.onUnbind(intent);
	}
}
