package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.common.ServiceLocator;

final class OrderHistoryDetailSyncRunnable
  implements Runnable
{
  final OrderHistoryDetailActivity activity;
  final long addTime;
  final String ctname;
  final long orderId;
  final long peoplenum;
  final String remark;
  final int tablenum;

  /**
   * Argument order is orderId, peoplenum, ctname, tablenum, remark, addTime. The three longs are
   * easy to swap unnoticed.
   */
  OrderHistoryDetailSyncRunnable(OrderHistoryDetailActivity activity, long orderId, long peoplenum, String ctname, int tablenum, String remark, long addTime)
  {
    this.activity = activity;
    this.orderId = orderId;
    this.peoplenum = peoplenum;
    this.ctname = ctname;
    this.tablenum = tablenum;
    this.remark = remark;
    this.addTime = addTime;
  }

  @Override
  public final void run()
  {
    // The summary must hold at least two strings, sent as [0] and [1]. A null summary sends
    // nothing. Restaurant id and name come from the activity, not from ctname.
    String[] dishNames = ServiceLocator.getMenuService(this.activity).getOrderDishNames(this.orderId);
    if (dishNames != null)
      ServiceLocator.getPushService().submitOrderInfo(
    		  String.valueOf(this.activity.restaurant.getId()),
              this.activity.restaurant.getCtname(), 
             String.valueOf(this.peoplenum),
              this.ctname, String.valueOf(this.tablenum), this.remark, dishNames[0], dishNames[1],String.valueOf(this.addTime));
  }
}
