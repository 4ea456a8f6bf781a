/*
 * Posted after a history load. It shows the subclass header only when history is empty and hides
 * it otherwise; with no header it does nothing.
 */
package com.belvodex.menu.ui.views;

import android.view.View;

final class FooterHintRunnable implements Runnable {
    final HistoryLoadTask task;

    FooterHintRunnable(HistoryLoadTask task) {
        this.task = task;
    }

    public final void run() {
        if(this.task.owner.headerView != null) {
            this.task.owner.headerView.setVisibility(this.task.owner.historyList.isEmpty()?View.VISIBLE:View.GONE);
        }

    }
}
