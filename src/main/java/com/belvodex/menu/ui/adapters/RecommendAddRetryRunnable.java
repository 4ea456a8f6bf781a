/*
 * When run, removes the add slot recorded in the task; it is posted 3 seconds after a failed add
 * whose row was visible.
 */
package com.belvodex.menu.ui.adapters;

final class RecommendAddRetryRunnable
  implements Runnable
{
  final RecommendAddDishTask task;
  
  RecommendAddRetryRunnable(RecommendAddDishTask task)
  {
    this.task = task;
  }
  
  public final void run()
  {
    DishAdapter.removeAddSlot(this.task.requestQuickMenu, this.task.position, this.task.classifyIndex, this.task.dishIndex);
  }
}
