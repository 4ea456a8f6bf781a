package com.belvodex.menu.ui.activitys;

import android.view.View;

/**
 * Hides the home page's flash layout once its delay has passed.
 */
final class FlashHideRunnable implements Runnable {
    final HomeOtherActivity activity;

    FlashHideRunnable(HomeOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.flashLayout.setVisibility(View.GONE);
    }
}
