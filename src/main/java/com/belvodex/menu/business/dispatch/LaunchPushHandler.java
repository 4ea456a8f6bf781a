/*
 * Defers the notification for launch pushes. showNotification starts a city location lookup with a
 * LookupCallback holding this handler and the context. notifyWithAlert posts the notification,
 * appending a formatted alert to the message content when one is given.
 */
package com.belvodex.menu.business.dispatch;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belvodex.menu.R;
import com.belvodex.menu.beans.MessageNotifiyBean.PushMessage;
import com.belvodex.menu.common.CityHelper;

import java.io.Serializable;

public final class LaunchPushHandler extends PushMessageHandler implements Serializable {

  public LaunchPushHandler(PushMessage message) {
    super(message);
  }

  // appends the formatted alert to the content, then shows the notification
  void notifyWithAlert(String alertText, Context context) {
    if (!TextUtils.isEmpty(alertText)) {
      // Mutates the stored message, so the serialized handler put into the click intent below
      // carries the extended content.
      String content = message.getContent() + context.getResources().getString(R.string.push_message_alert, alertText);
      message.setContent(content);
    }
    Intent intent = new Intent("com.belvodex.menu.action.notifiy_click");
    intent.putExtra("action_notifiy_message_handler", this);
    // The message id serves as request code, so FLAG_UPDATE_CURRENT replaces the extras of an
    // earlier pending intent with that same id.
    PendingIntent broadcast = PendingIntent.getBroadcast(context, message.getMsgid(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    // Unlike the base handler, the title is overwritten with the app name even when the push
    // supplied one.
    message.setTitle(context.getResources().getString(R.string.app_name));
    PushNotificationHelper.showNotification(context, broadcast, message);
  }

  @Override
  public final void showNotification(PushMessage message, Context context) {
    CityHelper.observeCityLocation(context, true, new LookupCallback(this, context));
  }
}
