package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.common.ServiceLocator;

/**
 * Reports to the server that the push message of the given type and id was opened. Runs on a
 * pool thread.
 */
final class NotifyReadRunnable implements Runnable {
    final NotifiyNavigateActivity activity;
    final int messageType;
    final int msgId;

    NotifyReadRunnable(NotifiyNavigateActivity activity, int messageType, int msgId) {
        this.activity = activity;
        this.messageType = messageType;
        this.msgId = msgId;
    }

    @Override
    public final void run() {
        ServiceLocator.getAccountService().isWithinLimit(this.messageType, this.msgId);
    }
}
