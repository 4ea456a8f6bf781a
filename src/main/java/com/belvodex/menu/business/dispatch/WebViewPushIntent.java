package com.belvodex.menu.business.dispatch;

import android.content.Context;
import android.content.Intent;

import com.belvodex.menu.beans.MessageNotifiyBean;
import com.belvodex.menu.ui.activitys.WebViewActivity;

public final class WebViewPushIntent
  extends PushMessageHandler
{
  public WebViewPushIntent(MessageNotifiyBean.PushMessage paramPushMessage)
  {
    super(paramPushMessage);
  }
  
  /**
   * Opens WebViewActivity with the message's url and page title as extras.
   */
  @Override
  public final Intent buildIntent(Context paramContext, MessageNotifiyBean.PushMessage paramPushMessage)
  {
    Intent localIntent = new Intent();
    // A null message yields a bare Intent with no target class and no extras.
    if (paramPushMessage != null)
    {
      localIntent.setClass(paramContext, WebViewActivity.class);
      localIntent.putExtra("url", paramPushMessage.getUrl());
      localIntent.putExtra("title", paramPushMessage.getPagetitle());
    }
    return localIntent;
  }
}
