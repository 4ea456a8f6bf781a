/*
 * Posts a push message as a status-bar notification with a custom layout showing title, time and
 * content. The notification is cancelled on tap and keyed by the message id, so a later message
 * with the same id replaces it.
 */
package com.belvodex.menu.business.dispatch;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.MessageNotifiyBean.PushMessage;
import com.belvodex.menu.common.DateUtils;

public final class PushNotificationHelper {
  public static void showNotification(Context context, PendingIntent intent, PushMessage message) {
    final Notification notification = new Notification(R.drawable.icon, message.getContent(), System.currentTimeMillis());
    notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
    notification.contentIntent = intent;
    final RemoteViews layout = new RemoteViews(context.getPackageName(), R.layout.message_notifiy);
    layout.setTextViewText(R.id.message_title, message.getTitle());
    final String displaytime = message.getDisplaytime();
    try {
      // The display time is read with pattern yyyy-MM-dd HH:mm:ss and shown as hours and minutes
      // only; if parsing or formatting throws, the time view keeps the layout's own text.
      Long lDate = DateUtils.parseDate(displaytime, "yyyy-MM-dd HH:mm:ss");
      layout.setTextViewText(R.id.message_time, DateUtils.formatDate(lDate.longValue(), "HH:mm"));
    } catch (Exception e) {
    }
    layout.setTextViewText(R.id.message_content, message.getContent());
    notification.contentView = layout;
    ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(message.getMsgid(), notification);
  }
}
