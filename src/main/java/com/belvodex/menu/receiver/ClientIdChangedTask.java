/*
 * Runnable queued by GexinSdkMsgReceiver after the push client id changes; on a background
 * executor thread it calls the account service's isServiceEnabled.
 */
package com.belvodex.menu.receiver;

import com.belvodex.menu.common.ServiceLocator;

final class ClientIdChangedTask implements Runnable {
    final GexinSdkMsgReceiver receiver;

    ClientIdChangedTask(GexinSdkMsgReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        ServiceLocator.getAccountService().isServiceEnabled();
    }
}
