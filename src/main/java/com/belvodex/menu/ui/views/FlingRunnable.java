/*
 * Drives FixedGallery's flings and timed scrolls one frame at a time. fling and smoothScrollBy
 * start the Scroller and post this runnable. Each run moves the gallery by targetX minus the
 * scroller's current x, keeping targetX as the previous frame's x. It then reposts itself until
 * the scroller finishes or the gallery reaches an edge. The final stop snaps the gallery into its
 * slots.
 */
package com.belvodex.menu.ui.views;

import android.widget.Scroller;

final class FlingRunnable
  implements Runnable
{
  private int targetX;
  final FixedGallery gallery;
  private Scroller scroller;

  public FlingRunnable(FixedGallery gallery)
  {
    this.gallery = gallery;
    this.scroller = new Scroller(gallery.getContext());
  }

  static void stop(FlingRunnable runnable, boolean scrollIntoSlots)
  {
    runnable.finishScroll(scrollIntoSlots);
  }

  private void finishScroll(boolean scrollIntoSlots)
  {
    this.scroller.forceFinished(true);
    if (scrollIntoSlots)
      FixedGallery.scrollIntoSlots(this.gallery);
  }

  private void cancelPending()
  {
    this.gallery.removeCallbacks(this);
  }

  public final void stop()
  {
    this.gallery.removeCallbacks(this);
    finishScroll(false);
  }

  public final void fling(int velocityX)
  {
    if (velocityX == 0)
      return;
    cancelPending();
    int initialX;
    // A negative velocity moves x downward, so it starts at Integer.MAX_VALUE to leave room; a
    // positive velocity starts at 0.
    if (velocityX < 0)
      initialX = Integer.MAX_VALUE;
    else
      initialX = 0;
    this.targetX = initialX;
    this.scroller.fling(initialX, 0, velocityX, 0, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
    this.gallery.post(this);
  }

  public final void smoothScrollBy(int distance)
  {
    if (distance == 0)
      return;
    cancelPending();
    this.targetX = 0;
    // With distance 100, x runs from 0 to -100, so the per-frame deltas add up to +100.
    this.scroller.startScroll(0, 0, -distance, 0, 600);
    this.gallery.post(this);
  }

  @Override
  public final void run()
  {
    if (this.gallery.mItemCount == 0)
    {
      finishScroll(false);
      return;
    }
    FixedGallery.clearReachedEdge(this.gallery);
    boolean more = this.scroller.computeScrollOffset();
    int x = this.scroller.getCurrX();
    int delta = this.targetX - x;
    if (delta > 0)
    {
      // Each step is clamped below one row width: a width of 200 caps a step at 199 either way.
      delta = Math.min(this.gallery.mRowWidth - 1, delta);
    }
    else
    {
      this.gallery.getChildCount();
      delta = Math.max(-(this.gallery.mRowWidth - 1), delta);
    }
    FixedGallery.scrollGallery(this.gallery, delta);
    if ((more) && (!this.gallery.mReachedEdge))
    {
      this.targetX = x;
      this.gallery.post(this);
    }
    else
    {
      finishScroll(true);
    }
  }
}
