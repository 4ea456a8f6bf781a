/*
 * Opens the restaurant chooser for type 21 pushes, in a new task and with CLEAR_TOP and
 * SINGLE_TOP, so a chooser already in the task is brought back to the top rather than duplicated.
 */
package com.belvodex.menu.business.dispatch;

import android.content.Context;
import android.content.Intent;

import com.belvodex.menu.beans.MessageNotifiyBean.PushMessage;
import com.belvodex.menu.ui.activitys.RestaurantChooserActivity;

public final class RestaurantChooserPushHandler extends PushMessageHandler {

  public RestaurantChooserPushHandler(PushMessage message) {
    super(message);
  }

  @Override
  public final Intent buildIntent(Context context, PushMessage message) {
    Intent intent = new Intent();
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.setClass(context, RestaurantChooserActivity.class);
    return intent;
  }
}
