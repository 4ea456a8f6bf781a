/*
 * Turns DownloadTask's messages into notification and UI changes on the main looper. PROGRESS
 * redraws the progress bar and percent text of the service's shared notification. DONE removes the
 * notification, opens the installer on the apk and stops the service. FAILED shows a toast and
 * marks the notification as failed. Each case changes service.notification in place, so it must
 * exist before the first message.
 */
package com.dortefen.android.lib.upgrade;

import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

/**
 * Shows DownloadTask's progress and result in the service's notification (id 18).
 */
final class UpgradeHandler extends Handler {

    /** arg1: percent done, 0-100. */
    static final int PROGRESS = 1;

    /** obj: the downloaded apk File. */
    static final int DONE = 2;

    static final int FAILED = 3;

    private static final int NOTIFICATION_ID = 18;

    private final UpgradeApkService service;

    UpgradeHandler(UpgradeApkService service) {
        // The main looper puts toasts and notification updates on the UI thread, whichever thread
        // builds the handler.
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        Notification notification = service.notification;
        switch (msg.what) {
        case PROGRESS:
            // The maximum of 100 matches DownloadTask's percent, so an arg1 of 37 shows a 37% bar
            // and "37%".
            notification.contentView.setProgressBar(UpgradeViewId.progress, 100, msg.arg1, false);
            notification.contentView.setTextViewText(UpgradeViewId.status, msg.arg1 + "%");
            service.notificationManager.notify(NOTIFICATION_ID, notification);
            break;
        case DONE:
            service.notificationManager.cancel(NOTIFICATION_ID);
            Toast.makeText(service, "下载成功，安装中", Toast.LENGTH_SHORT).show();
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.setDataAndType(Uri.fromFile((File) msg.obj), "application/vnd.android.package-archive");
            service.startActivity(install);
            service.stopSelf();
            break;
        case FAILED:
            // The notification keeps its content intent, so a tap starts the download again.
            Toast.makeText(service, "下载失败，请检查网络", Toast.LENGTH_SHORT).show();
            notification.contentView.setTextViewText(UpgradeViewId.status, "下载失败，点击重试");
            // Assigning replaces all other flags, so the notification is dismissed when tapped.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            service.notificationManager.notify(NOTIFICATION_ID, notification);
            break;
        default:
            break;
        }
    }
}
