/*
 * Opens the message center for its pushes, going through the login screen first when the message
 * requires login and the user is signed out. Showing its notification also starts the message
 * center sync service.
 */
package com.belvodex.menu.business.dispatch;

import android.content.Context;
import android.content.Intent;

import com.belvodex.menu.Application;
import com.belvodex.menu.beans.MessageNotifiyBean.PushMessage;
import com.belvodex.menu.service.MessageCenterSyncService;
import com.belvodex.menu.ui.activitys.PersonLoginActivity;
import com.belvodex.menu.ui.activitys.PersonMessagesCenterActivity;

public final class MessageCenterPushHandler extends PushMessageHandler {

  public MessageCenterPushHandler(PushMessage message) {
    super(message);
  }

  @Override
  public final Intent buildIntent(Context context, PushMessage message) {
    Intent intent = null;
    Intent intent2 = new Intent();
    intent2.setClass(context, PersonMessagesCenterActivity.class);
    // The factory sets force-login for type 4, so a signed-out user gets the login intent with the
    // message-center intent as its follow-up.
    if (message.isForceLogin() && !Application.getCurrentUser().isLogin()) {
      intent = PersonLoginActivity.createIntent(context, intent2, message.getForceLoginTitle(),
          message.getForceLoginContent());
    } else {
      intent = intent2;
    }
    return intent;
  }

  @Override
  public final void showNotification(PushMessage message, Context context) {
    // The default notification is posted first, then the sync service is started with the same
    // context.
    super.showNotification(message, context);
    MessageCenterSyncService.start(context);
  }
}
