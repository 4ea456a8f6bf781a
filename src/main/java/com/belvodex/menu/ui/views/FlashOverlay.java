/*
 * Inflates a flash layout that fills a given RelativeLayout and later fades it out. fadeOut plays
 * the alpha-out animation, and its end listener then hides the view.
 */
package com.belvodex.menu.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.belvodex.menu.R;

public final class FlashOverlay
{
  private Context context;
  View view;

  public FlashOverlay(Context context, RelativeLayout layout)
  {
    this.context = context;
    this.view = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.public_flash, null);
    // -1, -1 is MATCH_PARENT for both width and height, so the flash covers the whole layout.
    layout.addView(this.view, -1, -1);
  }

  public final void fadeOut()
  {
    Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.public_alpha_out);
    animation.setAnimationListener(new FadeOutListener(this));
    this.view.startAnimation(animation);
  }
}
