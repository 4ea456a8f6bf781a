package com.belvodex.menu.ui.activitys;

import android.view.View;

final class HideViewRunnable
  implements Runnable
{
  final CouponSendPhoneTask host;

  HideViewRunnable(CouponSendPhoneTask host)
  {
    this.host = host;
  }

  @Override
  public final void run()
  {
  	// Hides the phone layout of the activity that owns the task.
  	this.host.activity.telLayout.setVisibility(View.GONE);
  }
}
