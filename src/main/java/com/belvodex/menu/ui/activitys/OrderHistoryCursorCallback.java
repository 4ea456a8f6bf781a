package com.belvodex.menu.ui.activitys;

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
      this.task.activity.emptyText.setVisibility(0);
      this.task.activity.emptyPic.setVisibility(0);
      this.task.activity.rightImageButton.setVisibility(0);
      this.task.activity.rightButton.setVisibility(8);
    }
  }
}
