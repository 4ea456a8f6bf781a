/*
 * Clears the activity's exitPending flag and cancels its exitToast, so both return to the
 * not-pending state.
 */
package com.belvodex.menu.ui.activitys;

/**
 * 重置退出
 */
final class QuitResetRunnable implements java.lang.Runnable {
    final BaseQuitActivity activity;

    QuitResetRunnable(BaseQuitActivity activity) {
        this.activity=activity;
    }

    @Override
    public final void run() {
        activity.exitPending = false;
        activity.exitToast.cancel();
    }
}
