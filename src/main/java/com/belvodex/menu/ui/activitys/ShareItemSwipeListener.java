/*
 * Swipe callback for one share row built by AddShareItemsRunnable. When the row's page is
 * selected, it logs the event and moves the row to the top of shareLayout. One second later it
 * resets the row's slide position through RestoreShareItemRunnable.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.ui.views.PageChangeListener;
import com.belvodex.menu.ui.views.SlidingItemDishLayout;

/**
 * 分享文本的手势事件
 */
final class ShareItemSwipeListener implements PageChangeListener {
    final AddShareItemsRunnable parent;

    final SlidingItemDishLayout layout;

    ShareItemSwipeListener(AddShareItemsRunnable parent, SlidingItemDishLayout layout) {
        this.parent = parent;
        this.layout = layout;
    }

    @Override
    public final void onPageSelected(int i) {
        EventTracker.trackEvent(parent.task.activity.getBaseContext(), "ocr_share_replace");
        parent.task.activity.shareLayout.removeView(layout);
        parent.task.activity.shareLayout.addView(layout, 0);
        layout.postDelayed(new RestoreShareItemRunnable(this), 1000L);
    }

    @Override
    public final void onPageUnselected(int i) {
    }
}
