/*
 * When the share drawer opens, logs ocr_share_show, switches the bottom icon to its top-state
 * background and shows overlayLayout; ShareDrawerCloseListener undoes both on close.
 */
package com.belvodex.menu.ui.activitys;

import android.view.View;
import android.widget.SlidingDrawer;

import com.belvodex.menu.R;
import com.belvodex.menu.common.EventTracker;

/**
 * 分享抽屉打开事件
 */
final class ShareDrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
    final EditDishesActivity activity;

    ShareDrawerOpenListener(EditDishesActivity activity) {
        this.activity=activity;
    }

    @Override
    public final void onDrawerOpened() {
        EventTracker.trackEvent(activity.getBaseContext(), "ocr_share_show");
        activity.iconView.setBackgroundResource(R.drawable.edit_dish_bottom_bg_top);
        activity.overlayLayout.setVisibility(View.VISIBLE);
    }
}
