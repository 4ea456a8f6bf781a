/*
 * Executed by BindUserTask through BackgroundExecutor once a bind succeeds; run calls the account
 * service's isServiceEnabled and ignores what it returns.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.common.ServiceLocator;

final class BindUserRefreshRunnable implements Runnable {

    final BindUserTask task;

    BindUserRefreshRunnable(BindUserTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        ServiceLocator.getAccountService().isServiceEnabled();
    }

}
