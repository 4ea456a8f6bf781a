package com.belvodex.menu.ui.views;

import android.widget.Scroller;

/**
 * Drives a gallery fling or smooth scroll one frame at a time by reposting itself until the
 * scroller stops or an edge is reached.
 */
final class FlingRunnable
  implements Runnable
{
  private int targetX;
  final FixedGallery gallery;
  private Scroller scroller;

  public FlingRunnable(FixedGallery paramFixedGallery)
  {
    this.gallery = paramFixedGallery;
    this.scroller = new Scroller(paramFixedGallery.getContext());
  }

  static void access$3300(FlingRunnable runnable, boolean paramBoolean)
  {
    runnable.finishScroll(paramBoolean);
  }

  /**
   * Stops the scroller at once. Only a true flag also calls the gallery back, which run() does
   * when motion ends.
   */
  private void finishScroll(boolean paramBoolean)
  {
    this.scroller.forceFinished(true);
    if (paramBoolean)
      FixedGallery.scrollIntoSlots(this.gallery);
  }

  private void cancelPending()
  {
    this.gallery.removeCallbacks(this);
  }

  /**
   * Drops any queued frame before stopping, so a stopped scroll never runs one more step.
   */
  public final void stop()
  {
    this.gallery.removeCallbacks(this);
    finishScroll(false);
  }

  /**
   * A zero velocity does nothing. A negative fling starts at Integer.MAX_VALUE so the x position
   * can fall without going below zero.
   */
  public final void fling(int velocityX)
  {
    if (velocityX == 0)
      return;
    cancelPending();
    int i;
    if (velocityX < 0)
      i = Integer.MAX_VALUE;
    else
      i = 0;
    this.targetX = i;
    this.scroller.fling(i, 0, velocityX, 0, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
    this.gallery.post(this);
  }

  public final void smoothScrollBy(int distance)
  {
    if (distance == 0)
      return;
    cancelPending();
    this.targetX = 0;
    // Scrolls to -distance over 600 ms. Each frame moves the gallery by targetX minus currX, so
    // the steps add up to distance.
    this.scroller.startScroll(0, 0, -distance, 0, 600);
    this.gallery.post(this);
  }

  @Override
  public final void run()
  {
    // With no items there is nothing to move, so the scroll ends without the gallery callback.
    if (this.gallery.mItemCount == 0)
    {
      finishScroll(false);
      return;
    }
    FixedGallery.clearReachedEdge(this.gallery);
    boolean i = this.scroller.computeScrollOffset();
    int j = this.scroller.getCurrX();
    int k = this.targetX - j;
    // A step is kept below one row width. With mRowWidth 100 a delta of 250 becomes 99, and -250
    // becomes -99.
    if (k > 0)
    {
      k = Math.min(this.gallery.mRowWidth - 1, k);
    }
    else
    {
      this.gallery.getChildCount();
      k = Math.max(-(this.gallery.mRowWidth - 1), k);
    }
    FixedGallery.scrollGallery(this.gallery, k);
    // Keeps going while the scroller is still moving and no edge was hit. Saving currX makes the
    // next delta count only new movement.
    if ((i) && (!this.gallery.mReachedEdge))
    {
      this.targetX = j;
      this.gallery.post(this);
    }
    else
    {
      finishScroll(true);
    }
  }
}
