/*
 * Animation listener that makes the picker's upper and lower views visible when the animation
 * ends, undoing HideViewsListener. Start and repeat events are ignored.
 */
package com.belvodex.menu.ui.views;

import android.view.View;
import android.view.animation.Animation;

final class ShowViewsListener
  implements Animation.AnimationListener
{
  final NumberPicker picker;

  ShowViewsListener(NumberPicker picker)
  {
    this.picker = picker;
  }

  @Override
  public final void onAnimationStart(Animation animation)
  {
  }

  @Override
  public final void onAnimationEnd(Animation animation)
  {
    this.picker.upperView.setVisibility(View.VISIBLE);
    this.picker.lowerView.setVisibility(View.VISIBLE);
  }

  @Override
  public final void onAnimationRepeat(Animation animation)
  {
  }
}
