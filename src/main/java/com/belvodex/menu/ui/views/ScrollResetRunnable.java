/*
 * Cancels the RestaurantListFilter's settle, scrolls it from its current x offset back to 0 over
 * 400 ms, and invalidates to drive the scroll.
 */
package com.belvodex.menu.ui.views;

final class ScrollResetRunnable implements Runnable {
    final RestaurantListFilter slider;

    ScrollResetRunnable(RestaurantListFilter ps) {
        this.slider = ps;
    }

    public final void run() {
        this.slider.cancelSettle();
        int ddx = this.slider.getScrollX();
        if (ddx != 0) {
            this.slider.bounceScroller.startScroll(0, 0, -ddx, 0, 400);
            this.slider.invalidate();
        }
    }
}
