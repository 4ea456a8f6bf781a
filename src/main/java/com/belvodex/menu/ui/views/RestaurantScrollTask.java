/*
 * Snaps the restaurant filter to an item boundary: it rounds the leftover wrapOffset to whichever
 * neighbouring boundary is closer and scrolls by the rest over 800 ms.
 */
package com.belvodex.menu.ui.views;

final class RestaurantScrollTask implements Runnable {
    final RestaurantListFilter filter;

    RestaurantScrollTask(RestaurantListFilter restaurantListFilter) {
        filter = restaurantListFilter;
    }

    @Override
    public final void run() {
        // The snap scroll starts from 0, so computeScroll takes its base afresh.
        filter.lastScrollX = 0;
        if (filter.wrapOffset != 0) {
            int offset = filter.wrapOffset;
            // 超过半个子项宽度时滚到相邻项
            if (Math.abs(offset) > filter.childWidth / 2) {
                // With childWidth 100 and offset 70, offset becomes -30, so startScroll moves by
                // +30; an offset of 30 stays and moves by -30; exactly 50 is not past half and
                // stays.
                offset = offset > 0 ? offset - filter.childWidth :
                        offset + filter.childWidth;
            }
            filter.bounceScroller.startScroll(0, 0, -offset, 0, 800);
            filter.invalidate();
        }
    }
}
