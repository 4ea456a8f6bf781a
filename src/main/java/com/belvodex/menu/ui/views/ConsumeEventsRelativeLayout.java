/*
 * A RelativeLayout that runs the normal touch handling but always reports the event as handled, so
 * touches reaching its onTouchEvent do not pass to views behind it.
 */
package com.belvodex.menu.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ConsumeEventsRelativeLayout extends RelativeLayout {
  public ConsumeEventsRelativeLayout(Context context) {
    super(context);
  }

  public ConsumeEventsRelativeLayout(Context context, AttributeSet attr) {
    super(context, attr);
  }

  public ConsumeEventsRelativeLayout(Context context, AttributeSet attr, int defStyle) {
    super(context, attr, defStyle);
  }

  @Override
  public boolean onTouchEvent(MotionEvent e) {
    super.onTouchEvent(e);
    return true;
  }
}
