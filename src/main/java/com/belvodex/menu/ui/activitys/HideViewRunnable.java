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
  	// Hides (8 is GONE) the hint view of the activity that owns the task.
  	this.host.activity.hintView.setVisibility(8);
  }
}
