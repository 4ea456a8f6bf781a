/*
 * Handles pushes that open the login screen directly, passing no follow-up intent and taking the
 * prompt title and content from the message; launching and notification come unchanged from
 * PushMessageHandler.
 */
package com.belvodex.menu.business.dispatch;

import android.content.Context;
import android.content.Intent;

import com.belvodex.menu.beans.MessageNotifiyBean.PushMessage;
import com.belvodex.menu.ui.activitys.PersonLoginActivity;

public final class LoginPushHandler extends PushMessageHandler {

  public LoginPushHandler(PushMessage message) {
    super(message);
  }

  @Override
  public final Intent buildIntent(Context context, PushMessage message) {
    return PersonLoginActivity.createIntent(context, null, message.getForceLoginTitle(),
        message.getForceLoginContent());
  }
}
