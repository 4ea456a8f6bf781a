package com.belvodex.menu.ui.activitys;

import android.view.View;
import android.view.animation.Animation;

final class OrderHistoryDetailAnimationListener
  implements Animation.AnimationListener
{
  final OrderHistoryDetailActivity activity;

  OrderHistoryDetailAnimationListener(OrderHistoryDetailActivity paramOrderHistoryDetailActivity)
  {
    this.activity = paramOrderHistoryDetailActivity;
  }

  @Override
  public final void onAnimationEnd(Animation animation)
  {
    // The list stays invisible while the animation runs and appears only when it ends. Refresh is
    // disabled from then on.
    this.activity.listView.setVisibility(View.VISIBLE);
    this.activity.listView.setRefreshEnabled(false);
  }

  @Override
  public final void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public final void onAnimationStart(Animation animation)
  {
    this.activity.listView.setVisibility(View.INVISIBLE);
  }
}
