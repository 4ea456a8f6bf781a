package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.common.ServiceLocator;

final class OrderHistoryDetailSyncRunnable
  implements Runnable
{
  final OrderHistoryDetailActivity activity;
  final long tidishesid;
  final String dishName;
  final long orderId;
  final long dishId;
  final String comment;
  final int rank;

  /**
   * Argument order is orderId, dishId, dishName, rank, comment, tidishesid. The three longs are
   * easy to swap unnoticed.
   */
  OrderHistoryDetailSyncRunnable(OrderHistoryDetailActivity activity, long orderId, long dishId, String dishName, int rank, String comment, long tidishesid)
  {
    this.activity = activity;
    this.orderId = orderId;
    this.dishId = dishId;
    this.dishName = dishName;
    this.rank = rank;
    this.comment = comment;
    this.tidishesid = tidishesid;
  }

  @Override
  public final void run()
  {
    // The order's server ids must hold at least two strings, sent as [0] and [1]. A null result
    // sends nothing. Restaurant id and name come from the activity, not from dishName.
    String[] serverIds = ServiceLocator.getMenuService(this.activity).getOrderServerIds(this.orderId);
    if (serverIds != null)
      ServiceLocator.getPushService().submitOrderInfo(
    		  String.valueOf(this.activity.restaurant.getId()),
              this.activity.restaurant.getCtname(), 
             String.valueOf(this.dishId),
              this.dishName, String.valueOf(this.rank), this.comment, serverIds[0], serverIds[1],String.valueOf(this.tidishesid));
  }
}
