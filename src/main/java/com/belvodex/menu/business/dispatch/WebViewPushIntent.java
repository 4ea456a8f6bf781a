/*
 * Turns a push message into an Intent that opens WebViewActivity, with the message's url and page
 * title in the "url" and "title" extras.
 */
package com.belvodex.menu.business.dispatch;

import android.content.Context;
import android.content.Intent;

import com.belvodex.menu.beans.MessageNotifiyBean;
import com.belvodex.menu.ui.activitys.WebViewActivity;

public final class WebViewPushIntent
  extends PushMessageHandler
{
  public WebViewPushIntent(MessageNotifiyBean.PushMessage message)
  {
    super(message);
  }
  
  @Override
  public final Intent buildIntent(Context context, MessageNotifiyBean.PushMessage message)
  {
    Intent intent = new Intent();
    // A null message yields an Intent with no target class and no extras.
    if (message != null)
    {
      intent.setClass(context, WebViewActivity.class);
      intent.putExtra("url", message.getUrl());
      intent.putExtra("title", message.getPagetitle());
    }
    return intent;
  }
}
