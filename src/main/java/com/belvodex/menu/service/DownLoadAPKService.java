/*
 * Started service that downloads APK update files with a progress notification. onStartCommand
 * adds each new path to pendingPaths, skipping one that is already queued or downloading. It
 * starts a DownApkTask when none is running; otherwise it reposts the existing notification under
 * id 18. The static helpers receive the service and update its shared fields for the task and
 * DownloadHandler. startDownload checks external storage and passes downloadPath and the handler
 * to DownloadCache. hasCompletedOneDownLoad clears the current path and stops the service once the
 * queue is empty. Failures reach the handler as message 8 or 4.
 */
package com.belvodex.menu.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RemoteViews;

import com.belvodex.menu.R;
import com.belvodex.menu.common.storage.ApkPathConfig;
import com.belvodex.menu.common.storage.DownloadCache;
import com.dortefen.android.lib.util.commons.LogTags;
import com.dortefen.android.lib.util.file.FileUtils;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 客户端APK更新下载
 *
 */
public class DownLoadAPKService extends Service {

    static final String TAG = LogTags.makeLogTag(DownLoadAPKService.class);

    Context context;

    NotificationManager notificationManager;

    Notification notification;

    Intent downloadIntent;

    ProgressBar progressBar;
    // 是否正在下载
    boolean isRunning;
    // 是否下载完成
    boolean hasCompleted;
    // 下载APK文件路径
    String downloadPath;
    // handler更新界面
    public Handler handler = new DownloadHandler(this);
    // 下载APK队列
    Queue<String> pendingPaths = new LinkedList<String>();

    /**
     * Marks the current path as finished; clearing downloadPath lets onStartCommand queue that
     * same path again later, and stopSelf runs only when no path is waiting.
     */
    static void hasCompletedOneDownLoad(DownLoadAPKService service, boolean isRunning) {
        String TAG = "hasCompletedOneDownLoad isRunning=" + isRunning + "|path = " + service.downloadPath;
        service.isRunning = isRunning;
        service.downloadPath = null;
        service.hasCompleted = true;
        // 队列中无待下载任务时结束服务
        if (service.pendingPaths.isEmpty()) {
            service.stopSelf();
        }
    }

    /**
     * Clears hasCompleted and always returns false.
     */
    static boolean clearCompleted(DownLoadAPKService service) {
        service.hasCompleted = false;
        return false;
    }

    static void showProgressNotification(DownLoadAPKService service) {
        // The inflated view only supplies progressBar, with a maximum of 100; the notification
        // itself shows a separate RemoteViews built from the same layout.
        View view = LayoutInflater.from(service).inflate(R.layout.menu_update_notification, null);
        service.progressBar = (ProgressBar) view.findViewById(R.id.update_pb);
        service.progressBar.setMax(100);
        service.notification = new Notification(R.drawable.icon, "", System.currentTimeMillis());
        service.notification.contentView = new RemoteViews(service.getApplication().getPackageName(),
                R.layout.menu_update_notification);
        service.notification.contentView.setTextViewText(R.id.update_tv, service.getResources().getString(R.string.app_name));
        service.notification.contentView.setImageViewResource(R.id.notifition_update_imageView, R.drawable.icon);
        service.notification.icon = R.drawable.icon;
        service.notification.flags = 0;
        service.notification.contentIntent = PendingIntent.getActivity(service.context, 0, new Intent(),
                PendingIntent.FLAG_UPDATE_CURRENT);
        service.notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 18 is shared with the repost in onStartCommand, so both calls update the same
        // notification.
        service.notificationManager.notify(18, service.notification);
        view.setBackgroundColor(service.context.getResources().getColor(R.color.backgroud_white));
    }

    static void startDownload(DownLoadAPKService service) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // 剩余空间以MB计
            if (FileUtils.getAvailableSize(Environment.getExternalStorageDirectory()) < 10L) {
                service.handler.obtainMessage(8, "Sdcard\u7684\u5bb9\u91cf\u4e0d\u8db310M,\u4e0b\u8f7d\u5931\u8d25")
                        .sendToTarget();
            } else {
                try {
                    // Any exception while getting the cache, parsing the path or starting the
                    // download sends message 4 to the handler instead.
                    DownloadCache downloader = DownloadCache.getInstance(ApkPathConfig.APK);
                    Uri uri = Uri.parse(service.downloadPath);
                    downloader.download(uri, service.handler);
                } catch (Exception e) {
                    Message message = new Message();
                    message.what = 4;
                    service.handler.sendMessage(message);
                }
            }
        } else {
            // Without mounted external storage, message 8 is sent and nothing is downloaded.
            service.handler.obtainMessage(8, "\u6ca1\u6709Sdcard,\u4e0b\u8f7d\u5931\u8d25").sendToTarget();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Assigned first so the static helpers can read service.context.
        this.context = this;
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private DownApkTask downloadTask;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String downPath = intent.getStringExtra("apk_down_path");// 获取传递过来的值
        String TAG = "onStartCommand downPath = " + downPath;
        if (!TextUtils.isEmpty(downPath)) {
            // A path equal to the one downloading or already in the queue is skipped, so repeated
            // requests add no duplicates; an empty or missing path only triggers the task check
            // below.
            if (!downPath.equals(downloadPath) && !pendingPaths.contains(downPath)) {
                pendingPaths.offer(downPath);
            }
        }
        // A new task starts only when none exists or the previous one has FINISHED; while a task
        // is active, only the notification is shown again.
        if (downloadTask == null || downloadTask.getStatus() == AsyncTask.Status.FINISHED) {
            isRunning = true;
            downloadTask = new DownApkTask(this);
            downloadTask.execute();
        } else if (notificationManager != null && notification != null) {
            notificationManager.notify(18, notification);
        }
        // With START_NOT_STICKY the system does not recreate the service after killing it, so
        // onStartCommand never receives a null intent from such a restart.
        return Service.START_NOT_STICKY;
    }
}
