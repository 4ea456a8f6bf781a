/*
 * Runnable that, on a background executor thread, passes a tapped notification's message type and
 * message id to the account service's isWithinLimit.
 */
package com.belvodex.menu.receiver;

import com.belvodex.menu.common.ServiceLocator;

final class NotifyMessageTask implements Runnable {
    final NotifiyNavigateReceiver receiver;

    final int messageType;
    final int msgId;

    NotifyMessageTask(NotifiyNavigateReceiver receiver, int messageType, int msgId) {
        this.receiver = receiver;
        this.messageType = messageType;
        this.msgId = msgId;
    }

    @Override
    public final void run() {
        ServiceLocator.getAccountService().isWithinLimit(this.messageType, this.msgId);
    }
}
