/*
 * Sends feedback in the background and shows progress and outcome in the activity's second loading
 * view and submit button, logging each outcome as an event. The button is disabled before the
 * request. On failure a delayed timer later restores it through FeedBackSubmitCallback.
 */
package com.belvodex.menu.ui.activitys;

import android.os.AsyncTask;

import com.belvodex.menu.R;
import com.belvodex.menu.common.EventTracker;
import com.belvodex.menu.common.ServiceLocator;
import com.belvodex.menu.common.TimerFactory;

final class FeedBackSubmitTask extends AsyncTask<String, Void, Boolean> {
    final FeedBackActivity activity;

    FeedBackSubmitTask(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Boolean doInBackground(String... params) {
        // Needs two params, passed to submitFeedback in order; executing with fewer throws
        // ArrayIndexOutOfBoundsException on the worker thread.
        return ServiceLocator.getDishService().submitFeedback(params[0], params[1]);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        activity.submitButton.setEnabled(false);
        activity.loadingView2.showLoading(R.string.more_feedback_loading);
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        // The Boolean is unboxed here, so submitFeedback must not return null.
        if (result.booleanValue()) {
            EventTracker.trackEvent(activity.getBaseContext(), "setting_feedback_submit_in", "1");

            activity.loadingView2.showSuccess(R.string.more_feedback_success);
        } else {
            EventTracker.trackEvent(activity.getBaseContext(), "setting_feedback_submit_in", "2");

            activity.loadingView2.showError(R.string.more_feedback_fail);

            // Only the failure path schedules the restore; nothing in this class re-enables the
            // button after success.
            TimerFactory.startDelayedTimer(new FeedBackSubmitCallback(this));
        }
    }
}
