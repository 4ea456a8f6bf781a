/*
 * Default push handler and base class for the others. It posts a notification whose tap broadcasts
 * this serialized handler. launch opens whatever buildIntent returns, which by default brings
 * HomeActivity to the front. Subclasses override buildIntent to change the destination and
 * showNotification to change how the notice is posted; a null intent makes launch start nothing.
 */
package com.belvodex.menu.business.dispatch;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.MessageNotifiyBean.PushMessage;
import com.belvodex.menu.ui.activitys.HomeActivity;
import com.belvodex.menu.ui.activitys.LaunchActivity;

import java.io.Serializable;
import java.util.List;

public class PushMessageHandler implements PushHandler, Serializable {
	protected PushMessage message;

	public PushMessageHandler(PushMessage message) {
		super();
		this.message = message;
	}

	public Intent buildIntent(Context context, PushMessage message) {
		Intent intent = new Intent();
		intent.setClass(context, HomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return intent;
	}

	@Override
	public final PushMessage getMessage() {
		return message;
	}

	@Override
	public final void show(Context context) {
		showNotification(message, context);
	}

	public void showNotification(PushMessage message, Context context) {
		// Replaces the stored message with the passed one, so the serialized handler in the click
		// intent carries it.
		this.message = message;
		Intent intent = new Intent("com.belvodex.menu.action.notifiy_click");
		intent.putExtra("action_notifiy_message_handler", this);
		// The message id as request code keeps pending intents of different messages apart; a
		// repeated id gets its extras refreshed.
		PendingIntent broadcast = PendingIntent.getBroadcast(context, message.getMsgid(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		if (TextUtils.isEmpty(message.getTitle())) {
			message.setTitle(context.getResources().getString(R.string.app_name));
		}
		PushNotificationHelper.showNotification(context, broadcast, message);
	}

	@Override
	public final boolean launch(Context origin, boolean fromNotifiyBar) {
		Context context = origin;
		Intent intent = buildIntent(context, message);
		if (intent != null) {
			intent.putExtra("notifiy_message", message);
			if (!fromNotifiyBar) {
				// treat the app as running if one of its tasks has its own activities at top and base
				String pkName = context.getPackageName();
				boolean isAppRunning = false;
				ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				List<RunningTaskInfo> list = am.getRunningTasks(20);
				for (RunningTaskInfo info : list) {
					if (info.topActivity.getPackageName().equals(pkName) && info.baseActivity.getPackageName().equals(pkName)) {
						isAppRunning = true;
						break;
					}
				}
				// Reuses fromNotifiyBar, so a running app is launched into directly, just as for a
				// tap from the notification bar.
				fromNotifiyBar = isAppRunning;
			}

			if (!fromNotifiyBar) {
				// When the app is not running, LaunchActivity starts first and receives the real
				// destination intent as an extra.
				Intent intentHome = new Intent();
				intentHome.setClass(context, LaunchActivity.class);
				intentHome.putExtra("notifiy_start_intent", intent);
				intentHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intentHome);
			} else {
				// From an Activity the message type doubles as the request code; any other context
				// needs FLAG_ACTIVITY_NEW_TASK to start an activity.
				if (context instanceof Activity) {
					((Activity) context).startActivityForResult(intent, message.getMessagetype());
				} else {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		}
		// Returns true whether or not an intent was started.
		return true;
	}
}
