/*
 * Empty-state listener given to OrderHistoryAdapter by OrderHistoryLoadTask. When the adapter
 * reports no data, it shows the empty text, the empty picture and the right image button, and
 * hides the right button.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;
import com.belvodex.menu.ui.adapters.EmptyStateListener;

final class OrderHistoryCursorCallback
  implements EmptyStateListener
{
  final OrderHistoryLoadTask task;

  OrderHistoryCursorCallback(OrderHistoryLoadTask task)
  {
    this.task = task;
  }

  @Override
  public final void onEmptyStateChanged(boolean isEmpty)
  {
    // A change to non-empty leaves all four views as they are.
    if (isEmpty)
    {
      this.task.activity.emptyText.setVisibility(View.VISIBLE);
      this.task.activity.emptyPic.setVisibility(View.VISIBLE);
      this.task.activity.rightImageButton.setVisibility(View.VISIBLE);
      this.task.activity.rightButton.setVisibility(View.GONE);
    }
  }
}
