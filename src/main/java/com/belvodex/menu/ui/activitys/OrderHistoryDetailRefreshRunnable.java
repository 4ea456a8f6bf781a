/*
 * Runnable that only calls adjustFooterHeight on the activity, so that call can be posted to run
 * later.
 */
package com.belvodex.menu.ui.activitys;

final class OrderHistoryDetailRefreshRunnable
  implements Runnable
{
  final OrderHistoryDetailActivity activity;

  OrderHistoryDetailRefreshRunnable(OrderHistoryDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    this.activity.adjustFooterHeight();
  }
}
