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

  DishShareItemsRunnable(DishShareLoadTask paramDishShareLoadTask, List paramList)
  {
    this.task = paramDishShareLoadTask;
    this.items = paramList;
  }

  @Override
  public final void run()
  {
    int i = this.items.size();
    for (int j = 0; ; j++)
    {
      if (j >= i)
        return;
      // One item is inflated per share text, in list order.
      SlidingItemDishLayout localSlidingItemDishLayout = (SlidingItemDishLayout)LayoutInflater.from(this.task.activity.getBaseContext()).inflate(R.layout.edit_share_item, null);
      TextView localTextView = (TextView)localSlidingItemDishLayout.findViewById(R.id.edit_dish_share_text);
      localTextView.setText((CharSequence)this.items.get(j));
      localSlidingItemDishLayout.setShadowDrawable(R.drawable.fq_edit_dish_share_juchi_right);
      localSlidingItemDishLayout.setInterceptCallback(this.task.activity.bottomLayout);
      // Each item can scroll as far as shareLayout is wide at the moment this runs.
      localSlidingItemDishLayout.setScrollWidth(this.task.activity.shareLayout.getWidth());
      // The index j is handed to the item along with its listener.
      localSlidingItemDishLayout.setCallback(new DishShareItemListener(this, localSlidingItemDishLayout), j);
      this.task.activity.shareLayout.addView(localSlidingItemDishLayout);
    }
  }
}
