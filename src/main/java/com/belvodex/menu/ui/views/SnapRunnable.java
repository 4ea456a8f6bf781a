/*
 * Eases the picker onto the nearest item once scrolling stops, after resetting the last fling
 * position.
 */
package com.belvodex.menu.ui.views;

final class SnapRunnable
  implements Runnable
{
  final ImagePicker picker;

  SnapRunnable(ImagePicker picker)
  {
    this.picker = picker;
  }

  @Override
  public final void run()
  {
    ImagePicker.resetLastFlingX(this.picker);
    if (this.picker.mScrollOffset == 0)
      return;
    int offset = this.picker.mScrollOffset;
    // Snaps to the nearer item: with width 100 and offset 70, the offset becomes -30, and the
    // scroll moves +30 over 800 ms.
    if (Math.abs(offset) > this.picker.mItemWidth / 2)
      offset = offset > 0 ? offset - this.picker.mItemWidth : offset + this.picker.mItemWidth;
    this.picker.mSecondaryScroller.startScroll(0, 0, -offset, 0, 800);
    this.picker.invalidate();
  }
}
