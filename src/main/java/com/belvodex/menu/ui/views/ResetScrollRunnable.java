/*
 * Closes the SlideRowItem's slide. If the row is still scrolled horizontally, it starts a 400 ms
 * scroll back to x = 0 (scrollX 120 gives dx -120) and invalidates so drawing advances the scroll.
 */
package com.belvodex.menu.ui.views;

final class ResetScrollRunnable implements Runnable {
    final SlideRowItem row;

    ResetScrollRunnable(SlideRowItem view) {
        this.row = view;
    }

    public final void run() {
        this.row.closeSlide();
        int ddx = this.row.getScrollX();
        if (ddx != 0) {
            if (this.row.mCallback != null) {
                SlideItemCallback listener = this.row.mCallback;
                SlideRowItem slideRowView = this.row;
            }
            this.row.secondaryScroller.startScroll(0, 0, -ddx, 0, 400);
            this.row.invalidate();
        }
    }
}
