/*
 * Sets up a loading overlay over the bottom layout and starts loading share texts for the current
 * order.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.Application;
import com.belvodex.menu.R;
import com.belvodex.menu.beans.OrderBean;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.ui.views.LoadingOverlay;

final class OrderHistoryDetailLayoutRunnable
  implements Runnable
{
  final OrderHistoryDetailActivity activity;

  OrderHistoryDetailLayoutRunnable(OrderHistoryDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    // The bottom layout's height is read first and copied onto the overlay view so the two match.
    // A height read as 0 gives a zero-height overlay.
    int height = this.activity.bottomLayout.getHeight();
    this.activity.loadingView = new LoadingOverlay(this.activity, this.activity.bottomLayout);
    this.activity.loadingView.getView().getLayoutParams().height = height;
    this.activity.loadingView.showLoadingRes(R.string.public_loading_msg_default);
    // The order is looked up by the current order id. Share texts load only when an order exists;
    // otherwise the loading overlay stays.
    OrderBean order = ServiceLocator.getMenuService(this.activity).getOrderById(
    		Application.getCurrentOrderId());
   
    // The order is stored on the activity even when it is null.
    this.activity.order = order;
    if (order != null)
    {
      this.activity.shareLoadTask = new DishShareLoadTask(this.activity);
      // The raw id reaches DishShareLoadTask as decimal text, e.g. 42 becomes "42", and the task
      // is kept on the activity.
      this.activity.shareLoadTask.execute(new String[] { String.valueOf(
      		this.activity.order.getRaw_id()) });
    }
  }
}
