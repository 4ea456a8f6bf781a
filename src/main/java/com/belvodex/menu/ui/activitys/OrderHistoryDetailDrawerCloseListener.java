/*
 * On drawer close, restores the icon's normal background, hides the overlay and hides the bottom
 * drawer itself. This undoes what OrderHistoryDetailDrawerOpenListener sets on open.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;
import android.widget.SlidingDrawer;

import com.belvodex.menu.R;

final class OrderHistoryDetailDrawerCloseListener
  implements SlidingDrawer.OnDrawerCloseListener
{
  final OrderHistoryDetailActivity activity;

  OrderHistoryDetailDrawerCloseListener(OrderHistoryDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onDrawerClosed()
  {
    this.activity.iconText.setBackgroundResource(R.drawable.edit_dish_bottom_bg);
    this.activity.overlayLayout.setVisibility(View.GONE);
    // The drawer is set to GONE, not just closed, so it must be made visible again before it can
    // be used.
    this.activity.bottomDrawer.setVisibility(View.GONE);
  }
}
