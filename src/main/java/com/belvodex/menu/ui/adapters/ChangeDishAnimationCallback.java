/*
 * Finishes a dish change once the hidden layout's animation ends. It finds the row for the task's
 * position again, detaches itself from that row, redraws the row, and then tells the adapter's
 * listener to refresh.
 */
package com.belvodex.menu.ui.adapters;

import com.belvodex.menu.ui.views.FinishCallback;

final class ChangeDishAnimationCallback
  implements FinishCallback
{
  final ChangeDishTask onFinished;
  
  ChangeDishAnimationCallback(ChangeDishTask holder)
  {
    this.onFinished = holder;
  }
  
  @Override
  public final void onFinish()
  {
    DishViewHolder holder = onFinished.requestChangeDish.findHolderByPosition(onFinished.position);
    if (holder != null)
    {
      holder.hiddenLayout.setListener(null);
      DishAdapter.refreshHolder(onFinished.requestChangeDish, holder);
    }
    if (onFinished.requestChangeDish.listener != null) 
    	onFinished.requestChangeDish.listener.refresh();

  }
}
