package com.belvodex.menu.ui.activitys;

import android.view.View;
import android.view.animation.Animation;

final class OrderHistoryDetailAnimationListener
  implements Animation.AnimationListener
{
  final OrderHistoryDetailActivity activity;

  OrderHistoryDetailAnimationListener(OrderHistoryDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onAnimationEnd(Animation animation)
  {
    // The list stays invisible while the animation runs and appears only when it ends. The
    // full-height measuring set for the slide-in ends with it.
    this.activity.listView.setVisibility(View.VISIBLE);
    this.activity.listView.setMeasureFullHeight(false);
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
