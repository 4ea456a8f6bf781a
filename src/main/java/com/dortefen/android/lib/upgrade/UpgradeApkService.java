/*
 * Runs an APK download as a started service and shows its state in a custom-layout notification.
 * onCreate builds the notification and gets the notification manager once. Each onStart either
 * turns the request away while a DownloadTask is still running, or sets the notification's
 * branding from the intent, posts it and launches a fresh DownloadTask with that intent.
 */
package com.dortefen.android.lib.upgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.dortefen.android.lib.util.commons.LogTags;
import com.dortefen.android.lib.util.commons.AsyncTaskHelper;

/**
 * 更新APk文件的服务
 * 
 */
public class UpgradeApkService extends Service {
	
	static final String TAG = LogTags.makeLogTag(UpgradeApkService.class);

	NotificationManager notificationManager; 
	Notification notification;
	ProgressBar progressBar;
	String downloadUrl;
	/**
	 * Holds the last accepted request, which is both the download task's input and the intent
	 * re-sent when the notification is tapped.
	 */
	Intent intent;
	private DownloadTask downloadTask;
	
	public Handler handler = new UpgradeHandler(this);

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means the service cannot be bound and works only through start requests.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		View view = LayoutInflater.from(this).inflate(UpgradeLayout.notification, null);
		progressBar = (ProgressBar)view.findViewById(UpgradeViewId.progress);
		
		progressBar.setMax(100);
		
		notification = new Notification(UpgradeDrawable.appIcon, "正在下载中...", System.currentTimeMillis());
		notification.contentView = new RemoteViews(getApplication().getPackageName(), UpgradeLayout.notification);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		if (intent == null) {
			return;
		}
		// A new request is refused with a toast while the previous task is pending or running,
		// that is, whenever its status is anything but FINISHED.
		if (this.intent != null && downloadTask != null && downloadTask.getStatus() != AsyncTask.Status.FINISHED) {
	         Toast.makeText(this, "正在下载中...，请稍等", Toast.LENGTH_SHORT).show();
	    } else {
	    	if(intent.getBooleanExtra("DOWNNAME", false)){
	    		notification.contentView.setTextViewText(UpgradeViewId.title, "乐享生活交友");
	    		notification.contentView.setImageViewResource(UpgradeViewId.icon, UpgradeDrawable.friendIcon);
	    		notification.icon = UpgradeDrawable.friendIcon;
	    	} else {
	    		notification.contentView.setTextViewText(UpgradeViewId.title, "乐享生活");
	    		notification.contentView.setImageViewResource(UpgradeViewId.icon, UpgradeDrawable.appIcon);
	    		notification.icon = UpgradeDrawable.appIcon;
	    	}
	    	
	        this.intent = intent;
	        // Tapping the notification restarts this service with the same intent, and
	        // FLAG_UPDATE_CURRENT replaces the extras of the earlier pending intent with request
	        // code 0. While the download runs, that tap lands in the busy branch above.
	        notification.contentIntent = PendingIntent.getService(this, 0, this.intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.flags = 0;
			// Uses the fixed id 18, so a new download replaces the earlier notification instead of
			// adding a second one.
			notificationManager.notify(18, notification);
	        
	        // Cancels any earlier task before replacing it, and a new instance is needed because
	        // an AsyncTask can be executed only once.
	        AsyncTaskHelper.cancelTask(downloadTask);
	        downloadTask = null;
	        downloadTask = new DownloadTask(this);
	        downloadTask.execute(intent);
	    }
	}
}
