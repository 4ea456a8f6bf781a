/*
 * Places the cling's circle over the anchor view. The centre comes from the anchor's on-screen
 * bounds moved up by the top of the visible frame, and the radius is half the anchor's width.
 */
package com.belvodex.menu.ui.adapters;

import android.graphics.Rect;

import com.belvodex.menu.ui.views.Cling;

final class GuideClingPositionRunnable
  implements Runnable
{
  final GuideAdapter adapter;
  final Cling cling;
  
  GuideClingPositionRunnable(GuideAdapter adapter, Cling cling)
  {
    this.adapter = adapter;
    this.cling = cling;
  }
  
  public final void run()
  {
    Rect frame = new Rect();
    adapter.anchorView.getWindowVisibleDisplayFrame(frame);
    int frameTop = frame.top;
    
    // centre of the anchor view, relative to the visible window area
    Rect bounds = new Rect();
    adapter.anchorView.getGlobalVisibleRect(bounds);
    int centerX = bounds.left + adapter.anchorView.getWidth() / 2;
    // Example: a frame top of 50, bounds starting at (100, 400) and a size of 80x60 give a centre
    // of (140, 380) and a radius of 40.
    int centerY = bounds.top + adapter.anchorView.getHeight() / 2 - frameTop;
    int radius = adapter.anchorView.getWidth() / 2;
    this.cling.setCircle(centerX, centerY, radius);
  }
}
