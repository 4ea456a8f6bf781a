/*
 * Receives the Weibo SDK authorization result for PersonAuthActivity. A completed login saves the
 * token through the activity's auth handler and submits auth. Cancel, a failed save or an SDK
 * exception each call finishWithResult(false).
 */
package com.belvodex.menu.ui.activitys;

import android.os.Bundle;

import com.belvodex.menu.business.oauth.sina.PersonAuthTokenHandler;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

final class PersonAuthWeiboListener
  implements WeiboAuthListener
{
  final PersonAuthActivity activity;

  PersonAuthWeiboListener(PersonAuthActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onCancel()
  {
    this.activity.finishWithResult(false);
  }

  @Override
  public final void onComplete(Bundle values)
  {
    // Auth is submitted only when the token is saved. Cancel, save failure and exceptions all end
    // with finishWithResult(false).
    if (((PersonAuthTokenHandler)this.activity.authHandler)
    		.saveToken(this.activity.getApplicationContext(), values))
    {
      this.activity.submitAuth();
      return;
    }
    this.activity.finishWithResult(false);
    String msg = "save token error data = " + values;
  }

  @Override
  public final void onWeiboException(WeiboException e)
  {
    this.activity.finishWithResult(false);
  }
}
