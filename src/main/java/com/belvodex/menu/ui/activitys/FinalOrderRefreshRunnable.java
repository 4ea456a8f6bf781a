package com.belvodex.menu.ui.activitys;

/**
 * Posted work that stretches the order list's bottom view once the list has been laid out.
 */
final class FinalOrderRefreshRunnable implements Runnable {
    final FinalOrderActivity activity;

    FinalOrderRefreshRunnable(FinalOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        FinalOrderActivity.updateBottomViewHeight(activity);
    }
}
