/*
 * Swallows every touch on the view it is attached to by returning true, so the touch is not passed
 * on to other handlers.
 */
package com.belvodex.menu.ui.views;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener
  implements View.OnTouchListener
{
  final NoBlockDialog dialog;

  ConsumeTouchListener(NoBlockDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    return true;
  }
}
