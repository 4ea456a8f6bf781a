/*
 * Posted after suggestions load. It hides the subclass header, if there is one, whatever the
 * result.
 */
package com.belvodex.menu.ui.views;

import android.view.View;

final class HideHintRunnable implements Runnable {
    final SuggestionLoadTask task;

    HideHintRunnable(SuggestionLoadTask task) {
        this.task = task;
    }

    public final void run() {
        if(this.task.owner.headerView != null) {
            this.task.owner.headerView.setVisibility(View.GONE);
        }

    }
}
