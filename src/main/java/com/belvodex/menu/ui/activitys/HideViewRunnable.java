package com.belvodex.menu.ui.activitys;

final class HideViewRunnable
  implements Runnable
{
  final CouponSendPhoneTask host;

  HideViewRunnable(CouponSendPhoneTask paramCouponSendPhoneTask)
  {
    this.host = paramCouponSendPhoneTask;
  }

  @Override
  public final void run()
  {
  	// Hides (8 is GONE) the phone layout of the activity that owns the task.
  	this.host.activity.telLayout.setVisibility(8);
  }
}
