/*
 * Posted by DishShareItemListener one second after a selection, it calls reset on that listener's
 * item layout.
 */
package com.belvodex.menu.ui.activitys;

final class DishShareResetRunnable
  implements Runnable
{
  final DishShareItemListener listener;

  DishShareResetRunnable(DishShareItemListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final void run()
  {
    this.listener.layout.reset();
  }
}
