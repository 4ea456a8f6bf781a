/*
 * Action listener that calls the activity's loadTips each time onAction fires.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.ui.views.ActionListener;

final class OrderTipsCallback
  implements ActionListener
{
  final OrderTipsActivity activity;

  OrderTipsCallback(OrderTipsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onAction()
  {
    this.activity.loadTips();
  }
}
