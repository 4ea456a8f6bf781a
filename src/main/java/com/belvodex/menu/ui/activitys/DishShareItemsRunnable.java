/*
 * Builds one sliding share item view per text in the list and appends each to the activity's share
 * layout. DishShareLoadTask posts it after clearing that layout, and each item is wired to its own
 * DishShareItemListener.
 */
package com.belvodex.menu.ui.activitys;

import android.view.LayoutInflater;
import android.widget.TextView;

import com.belvodex.menu.R;
import com.belvodex.menu.ui.views.SlidingItemDishLayout;

import java.util.List;

final class DishShareItemsRunnable
  implements Runnable
{
  final DishShareLoadTask task;
  final List items;

  DishShareItemsRunnable(DishShareLoadTask task, List items)
  {
    this.task = task;
    this.items = items;
  }

  @Override
  public final void run()
  {
    int count = this.items.size();
    // The loop ends by return once i reaches the list size, so an empty list adds nothing.
    for (int i = 0; ; i++)
    {
      if (i >= count)
        return;
      // A fresh item is inflated for every text; none are reused.
      SlidingItemDishLayout item = (SlidingItemDishLayout)LayoutInflater.from(this.task.activity.getBaseContext()).inflate(R.layout.edit_share_item, null);
      TextView textView = (TextView)item.findViewById(R.id.edit_dish_share_text);
      textView.setText((CharSequence)this.items.get(i));
      item.setShadowDrawable(R.drawable.fq_edit_dish_share_juchi_right);
      item.setInterceptCallback(this.task.activity.bottomLayout);
      // Each item may scroll as far as the share layout is wide at the moment this runs.
      item.setScrollWidth(this.task.activity.shareLayout.getWidth());
      // The index i is handed to the item along with its listener.
      item.setCallback(new DishShareItemListener(this, item), i);
      this.task.activity.shareLayout.addView(item);
    }
  }
}
