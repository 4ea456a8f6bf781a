/*
 * When a fade-out animation ends, sets the overlay's view to GONE, so it is no longer drawn and
 * takes no space.
 */
package com.belvodex.menu.ui.views;

import android.view.View;
import android.view.animation.Animation;

import com.belvodex.menu.ui.anim.AnimationAdapter;

final class FadeOutListener extends AnimationAdapter
{
  final FlashOverlay overlay;

  FadeOutListener(FlashOverlay overlay)
  {
    this.overlay = overlay;
  }

  @Override
  public final void onAnimationEnd(Animation animation)
  {
    this.overlay.view.setVisibility(View.GONE);
  }
}
