/*
 * Reacts to a share item being selected by moving that item's layout to the front of the
 * activity's share layout and resetting it one second later.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.ui.views.PageChangeListener;
import com.belvodex.menu.ui.views.SlidingItemDishLayout;

final class DishShareItemListener
  implements PageChangeListener
{
  final DishShareItemsRunnable runnable;
  final SlidingItemDishLayout layout;

  DishShareItemListener(DishShareItemsRunnable runnable, SlidingItemDishLayout layout)
  {
    this.runnable = runnable;
    this.layout = layout;
  }

  @Override
  public final void onPageSelected(int position)
  {
    // The layout is removed before it is re-added at index 0, because adding a view that still has
    // a parent throws.
    this.runnable.task.activity.shareLayout.removeView(this.layout);
    this.runnable.task.activity.shareLayout.addView(this.layout, 0);
    // DishShareResetRunnable runs 1000 ms later through the layout's message queue.
    this.layout.postDelayed(new DishShareResetRunnable(this), 1000L);
  }

  @Override
  public final void onPageUnselected(int position)
  {
  }
}
