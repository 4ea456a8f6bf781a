/*
 * Animation listener that makes the picker's upper and lower views invisible once the animation
 * ends. INVISIBLE keeps their space in the layout, unlike GONE. Start and repeat events are
 * ignored.
 */
package com.belvodex.menu.ui.views;

import android.view.View;
import android.view.animation.Animation;

final class HideViewsListener
  implements Animation.AnimationListener
{
  final NumberPicker picker;

  HideViewsListener(NumberPicker picker)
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
    this.picker.upperView.setVisibility(View.INVISIBLE);
    this.picker.lowerView.setVisibility(View.INVISIBLE);
  }

  @Override
  public final void onAnimationRepeat(Animation animation)
  {
  }
}
