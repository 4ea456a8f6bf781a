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
  OrderHistoryDetailSyncRunnable(OrderHistoryDetailActivity paramOrderHistoryDetailActivity, long paramLong1, long paramLong2, String paramString1, int paramInt, String paramString2, long paramLong3)
  {
    this.activity = paramOrderHistoryDetailActivity;
    this.orderId = paramLong1;
    this.peoplenum = paramLong2;
    this.ctname = paramString1;
    this.tablenum = paramInt;
    this.remark = paramString2;
    this.addTime = paramLong3;
  }

  @Override
  public final void run()
  {
    // The summary must hold at least two strings, sent as [0] and [1]. A null summary sends
    // nothing. Restaurant id and name come from the activity, not from ctname.
    String[] arrayOfString = ServiceLocator.getMenuService(this.activity).getOrderDishNames(this.orderId);
    if (arrayOfString != null)
      ServiceLocator.getPushService().submitOrderInfo(
    		  String.valueOf(this.activity.restaurant.getId()),
              this.activity.restaurant.getCtname(), 
             String.valueOf(this.peoplenum),
              this.ctname, String.valueOf(this.tablenum), this.remark, arrayOfString[0], arrayOfString[1],String.valueOf(this.addTime));
  }
}
