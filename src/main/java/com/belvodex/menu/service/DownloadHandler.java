/*
 * Handles download status messages for DownLoadAPKService on the handler's thread, updating one
 * shared notification and the service's state. Message 10 carries a progress percentage. Message
 * 11 opens the cached APK for install and removes the notification. Messages 4, 9 and 8 turn the
 * notification into a tap-to-retry failure entry. Messages 4, 8, 9 and 11 end by calling
 * DownLoadAPKService.hasCompletedOneDownLoad, with true only for 11.
 */
package com.belvodex.menu.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.widget.Toast;

import com.belvodex.menu.R;
import com.belvodex.menu.common.storage.ApkPathConfig;
import com.belvodex.menu.common.storage.DownloadCache;

import java.io.File;

/**
 * Reads the service's context, notification, manager, download intent and path with no null
 * checks, so these must be set before any message arrives.
 */
final class DownloadHandler extends Handler {
    final DownLoadAPKService service;

    DownloadHandler(DownLoadAPKService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // Cases 4 and 9 run the same steps.
            case 4:
                Toast.makeText(service.context, "下载失败，请检查网络", Toast.LENGTH_SHORT).show();
                service.notification.contentView.setTextViewText(R.id.update_bprocess,
                        "请检查网络，下载失败，点击重试");
                // Tapping the entry restarts the service with the original download intent, and
                // FLAG_ONE_SHOT lets it fire only once.
                service.notification.contentIntent = PendingIntent.getService(service.context,
                        0, service.downloadIntent,
                        PendingIntent.FLAG_ONE_SHOT);
                // Assigning instead of or-ing replaces earlier flags, so a tap dismisses the
                // failed entry.
                service.notification.flags = Notification.FLAG_AUTO_CANCEL;
                // Every case uses id 18, so each notify replaces the previous entry rather than
                // adding one.
                service.notificationManager.notify(
                        18,
                        service.notification);
                DownLoadAPKService.hasCompletedOneDownLoad(service, false);
                break;
            case 11:
                Toast.makeText(service.context, "下载成功，安装中", Toast.LENGTH_SHORT).show();
                // 下载完成后执行安装
                Context context = service.context;
                String downloadUrl = service.downloadPath;
                String apkPath = DownloadCache.getInstance(ApkPathConfig.APK).getLocalPath(Uri.parse(downloadUrl));
                // If the cached file is missing, no installer opens, but the notification is still
                // cancelled and completion is reported as true.
                if (new File(apkPath).exists()) {
                    String apkUri = "file://" + apkPath;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // NEW_TASK is required when an activity is started from a context that is not
                    // an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.parse(apkUri), "application/vnd.android.package-archive");
                    context.startActivity(intent);
                }
                service.notificationManager.cancel(18);
                DownLoadAPKService.hasCompletedOneDownLoad(service, true);
                break;
            case 9:
                Toast.makeText(service.context, "下载失败，请检查网络", Toast.LENGTH_SHORT).show();
                service.notification.contentView.setTextViewText(R.id.update_bprocess,
                        "请检查网络，下载失败，点击重试");
                service.notification.contentIntent = PendingIntent.getService(service.context,
                        0, service.downloadIntent,
                        PendingIntent.FLAG_ONE_SHOT);
                service.notification.flags = Notification.FLAG_AUTO_CANCEL;
                service.notificationManager.notify(
                        18,
                        service.notification);
                DownLoadAPKService.hasCompletedOneDownLoad(service, false);
                break;
            case 10:
                // 更新下载进度
                String tag = SystemClock.uptimeMillis() + "";

                // msg.obj must be a whole-number percentage such as 42, because it is parsed with
                // Integer.valueOf; the same value becomes the text "42%".
                service.notification.contentView.setProgressBar(R.id.update_pb,
                        service.progressBar.getMax(),
                        Integer.valueOf(String.valueOf(msg.obj)), false);
                service.notification.contentView.setTextViewText(
                        R.id.update_bprocess, msg.obj + "%");
                // Clearing the flags drops the auto-cancel left by a failure, so a tap does not
                // dismiss the progress entry.
                service.notification.flags = 0;
                service.notificationManager.notify(
                        18,
                        service.notification);
                // Discards progress messages already queued behind this one, so a burst of updates
                // causes one refresh.
                removeMessages(10);
                break;
            // msg.obj must be a String, because it is cast and shown both as the toast and, with a
            // retry suffix, as the notification text.
            case 8:
                Toast.makeText(service.context, (String) msg.obj, Toast.LENGTH_SHORT).show();
                service.notification.contentView.setTextViewText(R.id.update_bprocess, (String) msg.obj
                        + ",点击重试");
                service.notification.contentIntent = PendingIntent.getService(service.context,
                        0, service.downloadIntent,
                        PendingIntent.FLAG_ONE_SHOT);
                service.notification.flags = Notification.FLAG_AUTO_CANCEL;
                service.notificationManager.notify(
                        18,
                        service.notification);
                DownLoadAPKService.hasCompletedOneDownLoad(service, false);
                break;
            default:
                break;
        }
    }
}
