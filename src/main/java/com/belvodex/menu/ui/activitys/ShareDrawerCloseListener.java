/*
 * When the share drawer closes, logs ocr_share_up, restores the bottom icon's default background
 * and hides overlayLayout; ShareDrawerOpenListener does the reverse on open.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;
import android.widget.SlidingDrawer;

import com.belvodex.menu.R;
import com.belvodex.menu.common.EventTracker;

/**
 * 分享抽屉关闭事件
 */
final class ShareDrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
    final EditDishesActivity activity;

    ShareDrawerCloseListener(EditDishesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDrawerClosed() {
        EventTracker.trackEvent(activity.getBaseContext(), "ocr_share_up");
        activity.iconView.setBackgroundResource(R.drawable.edit_dish_bottom_bg);
        activity.overlayLayout.setVisibility(View.GONE);
    }
}
