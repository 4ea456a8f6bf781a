/*
 * Contract the dispatch code uses on any push: read its message, show it as a notification, or
 * launch its destination.
 */
package com.belvodex.menu.business.dispatch;

import android.content.Context;

import com.belvodex.menu.beans.MessageNotifiyBean.PushMessage;

public interface PushHandler {
  PushMessage getMessage();

  void show(Context context);

  boolean launch(Context context, boolean fromNotifiyBar);
}
