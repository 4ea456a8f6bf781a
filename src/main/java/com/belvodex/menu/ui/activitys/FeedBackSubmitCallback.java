/*
 * Runs when the delayed timer started after a failed feedback submit fires: it hides the second
 * loading view and re-enables the submit button that the task disabled.
 */
package com.belvodex.menu.ui.activitys;

import com.belvodex.menu.common.TimerCallback;

final class FeedBackSubmitCallback implements TimerCallback {
    final FeedBackSubmitTask task;

    FeedBackSubmitCallback(FeedBackSubmitTask task) {
        this.task = task;
    }

    @Override
    public final void onTimeout() {
        task.activity.loadingView2.hide();
        task.activity.submitButton.setEnabled(true);
    }
}
