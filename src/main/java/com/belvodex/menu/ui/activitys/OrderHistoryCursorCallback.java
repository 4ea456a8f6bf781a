package com.belvodex.menu.ui.activitys;

import android.view.View;
import com.belvodex.menu.ui.adapters.EmptyStateListener;

final class OrderHistoryCursorCallback
  implements EmptyStateListener
{
  final OrderHistoryLoadTask task;

  OrderHistoryCursorCallback(OrderHistoryLoadTask paramOrderHistoryLoadTask)
  {
    this.task = paramOrderHistoryLoadTask;
  }

  @Override
  public final void onEmptyStateChanged(boolean paramBoolean)
  {
    // Only the change to empty acts: the empty state shows and rightImageButton replaces
    // rightButton. False changes nothing here.
    if (paramBoolean)
    {
      this.task.activity.emptyText.setVisibility(View.VISIBLE);
      this.task.activity.emptyPic.setVisibility(View.VISIBLE);
      this.task.activity.rightImageButton.setVisibility(View.VISIBLE);
      this.task.activity.rightButton.setVisibility(View.GONE);
    }
  }
}
