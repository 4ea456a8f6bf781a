package com.belvodex.menu.ui.views;

/**
 * Snaps the picker to the nearest item boundary once scrolling stops.
 */
final class SnapRunnable
  implements Runnable
{
  final ImagePicker picker;

  SnapRunnable(ImagePicker paramImagePicker)
  {
    this.picker = paramImagePicker;
  }

  @Override
  public final void run()
  {
    ImagePicker.resetLastFlingX(this.picker);
    if (this.picker.mScrollOffset == 0)
      return;
    int i = this.picker.mScrollOffset;
    // Past half an item it snaps on to the next item. With width 100, an offset of 70 scrolls +30,
    // while 30 scrolls back -30.
    if (Math.abs(i) > this.picker.mItemWidth / 2)
      i = i > 0 ? i - this.picker.mItemWidth : i + this.picker.mItemWidth;
    this.picker.mSecondaryScroller.startScroll(0, 0, -i, 0, 800);
    this.picker.invalidate();
  }
}
