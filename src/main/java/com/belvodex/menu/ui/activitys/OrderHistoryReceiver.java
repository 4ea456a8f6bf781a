/*
 * Handles the order sync broadcasts for OrderHistoryActivity. download_orders_succeed hides
 * loading, calls unregisterSyncReceiver, hides the empty state, leaves edit mode and shows the
 * right button. sync_failed shows an error on the loading overlay. Both record an order event and
 * an album event, "1" for success and "2" for failure.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvodex.menu.common.EventTracker;

final class OrderHistoryReceiver extends BroadcastReceiver
{
  final OrderHistoryActivity activity;

  OrderHistoryReceiver(OrderHistoryActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    if (intent.getAction()
    		.equals("download_orders_succeed"))
    {
      this.activity.hideLoading();
      this.activity.unregisterSyncReceiver();
      this.activity.emptyText.setVisibility(View.GONE);
      this.activity.emptyPic.setVisibility(View.GONE);
      this.activity.rightImageButton.setVisibility(View.GONE);
      // The adapter stays null until OrderHistoryLoadTask creates it, so edit mode is reset only
      // once it exists.
      if (this.activity.adapter != null) {
      		this.activity.adapter.setEditMode(false);
      }
      this.activity.rightButton.setVisibility(View.VISIBLE);
      EventTracker.trackEvent(this.activity, 
    		  "mycenter_order_in", "1");
      EventTracker.trackEvent(this.activity, 
    		  "mycenter_album_in", "1");
    }
    else if (intent.getAction()
    		.equals("sync_failed"))
    {
      EventTracker.trackEvent(this.activity, 
    		  "mycenter_order_in", "2");
      EventTracker.trackEvent(this.activity, 
    		  "mycenter_album_in", "2");
      // The error text is shown only when checkNetwork returns true; otherwise the overlay is left
      // as it is.
      if (this.activity.loadingView4.checkNetwork())
  			this.activity.loadingView4
          		.showError("网络不给力呀", true, "再试一次");
    }
  }
}
