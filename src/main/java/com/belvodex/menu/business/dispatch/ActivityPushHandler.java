/*
 * Builds the intent for pushes that open a named activity, using the class name the factory put on
 * the message. It returns null when that name is empty or no installed activity resolves for it.
 * When the message demands login and the user is signed out, it wraps the target in a login intent
 * that carries the target as its follow-up.
 */
package com.belvodex.menu.business.dispatch;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.belvodex.menu.Application;
import com.belvodex.menu.beans.MessageNotifiyBean.PushMessage;
import com.belvodex.menu.ui.activitys.PersonLoginActivity;

import java.util.List;

public final class ActivityPushHandler extends PushMessageHandler {

  public ActivityPushHandler(PushMessage message) {
    super(message);
  }

  @Override
  public final Intent buildIntent(Context context, PushMessage message) {
    Intent intent = null;
    final Intent intentActivity = new Intent();
    final String className = message.getClassname();
    if (TextUtils.isEmpty(className)) {
      return intent;
    }
    intentActivity.setClassName(context, className);
    final PackageManager packageManager = context.getPackageManager();
    // Resolving the class through the package manager checks that the activity exists on this
    // device before an intent for it is returned.
    final List<ResolveInfo> list = packageManager.queryIntentActivities(intentActivity, 0);
    if (!TextUtils.isEmpty(className) && list != null && list.size() > 0) {
      if (message.isForceLogin() && !Application.getCurrentUser().isLogin()) {
        intent = PersonLoginActivity.createIntent(context, intentActivity, message.getForceLoginTitle(),
            message.getForceLoginContent());
      } else {
        intent = intentActivity;
      }
    }
    return intent;
  }
}
