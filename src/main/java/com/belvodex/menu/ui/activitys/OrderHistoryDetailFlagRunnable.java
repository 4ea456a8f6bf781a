/*
 * Starts the list animation and then sets listLoaded, so the flag turns true only after
 * showListAnimation returns.
 */
package com.belvodex.menu.ui.activitys;

final class OrderHistoryDetailFlagRunnable
  implements Runnable
{
  final OrderHistoryDetailActivity activity;

  OrderHistoryDetailFlagRunnable(OrderHistoryDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    this.activity.showListAnimation();
    this.activity.listLoaded = true;
  }
}
