/*
 * On drawer open, switches the icon to its top background and shows the overlay layout. The close
 * listener reverses both and also hides the drawer.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;
import android.widget.SlidingDrawer;

import com.belvodex.menu.R;

final class OrderHistoryDetailDrawerOpenListener
  implements SlidingDrawer.OnDrawerOpenListener
{
  final OrderHistoryDetailActivity activity;

  OrderHistoryDetailDrawerOpenListener(OrderHistoryDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onDrawerOpened()
  {
    this.activity.iconText.setBackgroundResource(R.drawable.edit_dish_bottom_bg_top);
    this.activity.overlayLayout.setVisibility(View.VISIBLE);
  }
}
