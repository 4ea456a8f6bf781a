/*
 * Calls reset on a share row's layout; ShareItemSwipeListener posts it one second after moving the
 * row.
 */
package com.belvodex.menu.ui.activitys;

final class RestoreShareItemRunnable implements Runnable {
    final ShareItemSwipeListener listener;

    RestoreShareItemRunnable(ShareItemSwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.layout.reset();
    }
}
