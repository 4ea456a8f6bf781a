/*
 * Draws one circle per TouchTracker in the public circles list, at that tracker's last position.
 */
package com.belvodex.menu.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CircleCanvas extends View {
   
  public List<TouchTracker> circles = new ArrayList<TouchTracker>();

  public CircleCanvas(Context context) {
    super(context);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    for (TouchTracker mTracker : circles) {

      Paint p = new Paint();
      // The active pointer id serves as the paint color and the velocity as the radius.
      p.setColor(mTracker.getActivePointerId());

      canvas.drawCircle(mTracker.getLastX(), mTracker.getLastY(), mTracker.getVelocity(), p);
    }
  }
}
